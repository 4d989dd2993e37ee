/*
 * Pairs a result with a Count; counts stays null until assigned.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;

public class CountDto {
    public Result result;
    public Count counts;
}
