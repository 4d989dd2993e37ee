/*
 * Pairs a result with a User, both null until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.dto.User;

public class UserResultDto {

    public Result result;
    public User user;
}
