/*
 * One page of photo-frequency users, with paging and the lastRefreshTime to send in the next
 * UserShowByPhotoFrequencyRequest.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.common.bean.http.UserShowByPhotoFrequencyUser;
import com.lansatec.dafenba.vo.Pager;

import java.util.List;

public class UserShowByPhotoFrequencyResponse extends BaseResponse {

    public List<UserShowByPhotoFrequencyUser> user;
    public Pager pager;
    public long lastRefreshTime; // 当前页最后一条数据的更新时间
}
