/*
 * Request parameters for paging through the reviews of one photo (postId), newest first, for the
 * logged-in user.
 */
package com.lansatec.dafenba.common.bean.http.request;

public class PostGradeListRequest extends BaseRequest {

    // 当前登录用户的id
    public long userId;
    // 长度
    public int pageSize;
    // 当前页，从1开始
    public int pageNumber;
    // 最后一条点评数据的创建时间，从新到旧倒序获取，-1代表系统当前时间
    public long lastRefreshTime;
    // 照片主键
    public long postId;
}
