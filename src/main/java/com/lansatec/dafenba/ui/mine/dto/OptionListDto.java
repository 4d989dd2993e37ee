/*
 * Pairs a result with a list of dto.Option entries.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.dto.Result;

import java.util.List;

public class OptionListDto {
    public Result result;
    public List<Option> options;
}
