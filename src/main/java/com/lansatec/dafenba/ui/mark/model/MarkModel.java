/*
 * Contract for loading a post's detail and for adding or updating a grade, each answered through a
 * CallbackWrapper; adding and updating share the ResponseAddGrade response type.
 */
package com.lansatec.dafenba.ui.mark.model;

import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.RequestPostDtl;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;

public interface MarkModel {
	public void getPostDetail(RequestPostDtl request,
			CallbackWrapper<PostDtlResponse> callback);
	public void addGrade(Grade grade,CallbackWrapper<ResponseAddGrade> callback);
	public void updateGrade(Grade grade, CallbackWrapper<ResponseAddGrade> callback);
	
}
