/*
 * One page of photos with vo Pager paging, the lastRefreshTime for the next request, and an
 * optional comparison photo.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.vo.Pager;
import com.lansatec.dafenba.vo.Post;

import java.util.List;

public class PostListResponse extends BaseResponse {

    public List<Post> posts; // 照片列表
    public Pager pager; // 分页
    public long lastRefreshTime; // 当前页最后一条数据的更新时间
    public Post comparePost; // 求点评后参与点评的照片数据
}
