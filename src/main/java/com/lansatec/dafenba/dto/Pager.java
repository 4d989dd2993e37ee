/*
 * Paging state that starts at page one with twenty records per page.
 */
package com.lansatec.dafenba.dto;

public class Pager {

    public int pageSize = 20;
    public int pageNumber = 1;
    public int pageCount;
    public int recordCount;

}
