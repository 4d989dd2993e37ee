/*
 * Paging request with user id, int flag, page number, page size and refresh time.
 */
package com.lansatec.dafenba.ui.mine.dto;

public class MyPostRequestDto {

    public long userId;
    public int flag;//0时间，1点赞，2留言
    public int pageNumber;
    public int pageSize;
    public long lastRefreshTime;
}
