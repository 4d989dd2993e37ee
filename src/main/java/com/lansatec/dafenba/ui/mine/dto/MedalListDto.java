package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Medal;
import com.lansatec.dafenba.dto.Result;

import java.util.List;

public class MedalListDto {

    public Result result;
    /**
     * Medal comes from com.lansatec.dafenba.dto; a null list differs from an empty one.
     */
    public List<Medal> medals;
}
