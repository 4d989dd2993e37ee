/*
 * Pairs a result with a mobile string, null until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;

public class LoadMobileDto {

    public Result result;
    public String mobile;

}
