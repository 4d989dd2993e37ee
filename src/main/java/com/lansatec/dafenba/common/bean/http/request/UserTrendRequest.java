/*
 * Paging parameters for one page of a user's trend entries, continuing from lastRefreshTime.
 */
package com.lansatec.dafenba.common.bean.http.request;

public class UserTrendRequest extends BaseRequest {

    public long userId;// （用户id）
    public int pageNumber;// （页码，分页，必须是5 的倍数）
    public int pageSize;// （每页数据条数）
    public long lastRefreshTime; // （趋势中最后一条记录的时间戳）

}
