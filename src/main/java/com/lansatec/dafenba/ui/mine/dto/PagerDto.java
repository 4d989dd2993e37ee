package com.lansatec.dafenba.ui.mine.dto;

/**
 * Used in responses; the requests here use com.lansatec.dafenba.dto.Pager instead.
 */
public class PagerDto {
    public int pageNumber;
    public int pageSize;
    public int pageCount;
    public int recordCount;
}
