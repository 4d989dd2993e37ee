/*
 * Response for a review list; it does not extend BaseResponse, so its result is the dto Result
 * type, not the vo one.
 */
package com.lansatec.dafenba.common.bean.http.response;

import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;

import java.util.List;

public class GradeListResponse {

    public Result result;
    public Pager pager;
    public long lastRefreshTime;
    public List<ResponseGetGradeWrapper> grades;
}
