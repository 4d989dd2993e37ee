/*
 * Delegates post-detail calls to the post interface and grade calls to the grade interface of the
 * service support obtained with the stored Context. Every call runs on the calling thread, and
 * none starts its own Thread as the reply models do.
 */
package com.lansatec.dafenba.ui.mark.model;

import android.content.Context;

import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.RequestPostDtl;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;

import java.util.HashMap;
import java.util.Map;

public class MarkModelImpl implements MarkModel {
	Context mContext;

	public MarkModelImpl(Context context) {
		mContext = context;
	}

	@Override
	public void getPostDetail(RequestPostDtl request,
			CallbackWrapper<PostDtlResponse> callback) {
		// Only the two ids go into the map, under the keys userId and postId; a null request
		// throws here.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userId", request.userId);
		data.put("postId", request.postId);
		DafenbaServiceSupport.getInstance(mContext).postInterface.getPostDetail(data, callback);
	}
	

	@Override
	public void addGrade(Grade grade,CallbackWrapper<ResponseAddGrade> callback) {
		// addGrade and updateGrade both pass the same Grade object straight through; only the
		// grade interface method they call differs.
		DafenbaServiceSupport.getInstance(mContext).gradeInterface.addGrade(grade, callback);
	}

	@Override
	public void updateGrade(Grade grade, CallbackWrapper<ResponseAddGrade> callback) {
		DafenbaServiceSupport.getInstance(mContext).gradeInterface.updateGrade(grade, callback);
	}

}
