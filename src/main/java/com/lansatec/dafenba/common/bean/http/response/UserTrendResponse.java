/*
 * One page of Trend entries; unlike PostListResponse its pager is the dto Pager, and
 * lastRefreshTime feeds the next UserTrendRequest.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.common.bean.http.Trend;
import com.lansatec.dafenba.dto.Pager;

import java.util.ArrayList;

public class UserTrendResponse extends BaseResponse {

    public ArrayList<Trend> trend;
    public Pager pager;
    public long lastRefreshTime; // 当前页最后一条数据的更新时间
}
