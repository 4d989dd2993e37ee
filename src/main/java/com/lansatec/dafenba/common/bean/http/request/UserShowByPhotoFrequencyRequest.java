/*
 * Paging parameters, plus the logged-in user's id, for fetching one page of the photo-frequency
 * user list.
 */
package com.lansatec.dafenba.common.bean.http.request;

/**
 * 请求某人展示照片频率信息页
 *
 */
public class UserShowByPhotoFrequencyRequest extends BaseRequest {

    public long userId;// 当前登录用户的id
    public int pageNumber;// 1是第一页，2是第二页……
    public int pageSize;// 每页展示条数，5的倍数
    public long lastRefreshTime;// 最后一条数据的时间
}
