/*
 * Result, PagerDto paging and a DecibelResult list; the boxed lastRefreshTime may be null.
 */
package com.lansatec.dafenba.ui.mine.dto;

import com.lansatec.dafenba.dto.Result;

import java.util.List;

public class DecibelListDto {
    public Result result;
    public PagerDto pager;
    public List<DecibelResult> decibels;
    public Long lastRefreshTime;

}
