/*
 * Pairs a result with a UserHonorResult, null until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;

public class UserHonorDto {
    public Result result;
    public UserHonorResult userHonor;
}
