package com.lansatec.dafenba.vo;

/**
 * A new Pager asks for page 1 with 20 records; counts start at 0.
 */
public class Pager {
	/**
	 * current page from 1
	 */
	public int pageNumber = 1;
	/**
	 * max record number in one page
	 */
	public int pageSize = 20;
	/**
	 * max page number
	 */
	public int pageCount;
	/**
	 * max result size
	 */
	public int recordCount;
}
