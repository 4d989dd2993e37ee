/*
 * Pairs a result with one dto.Option, null until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.dto.Result;

public class OptionDto {
    public Result result;
    public Option option;
}
