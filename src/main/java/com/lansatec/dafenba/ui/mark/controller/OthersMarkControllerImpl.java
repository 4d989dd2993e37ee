/*
 * Asks the reply-mark model for a reply list when setupReplyShortCut runs. The request is a new
 * RequestGradeReply with no fields set here, and the user id is 0L. Both handlers of the callback
 * have empty bodies, so the answer is neither stored nor passed to the view.
 */
package com.lansatec.dafenba.ui.mark.controller;

import android.content.Context;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.OthersMarkView;
import com.lansatec.dafenba.ui.mark.dto.RequestGradeReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;
import com.lansatec.dafenba.ui.mark.model.ReplyMarkModel;
import com.lansatec.dafenba.ui.mark.model.ReplyMarkModelImpl;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OthersMarkControllerImpl  implements OthersMarkController{
	private Context context;
	private ReplyMarkModel model;
	private OthersMarkView view;
	CallbackWrapper<ResponseReply> callback= new CallbackWrapper<ResponseReply>(this) {

		@Override
		public void onSuccess(ResponseReply result, Response response) {
		}

		@Override
		public void onFailed(RetrofitError error) {
		}
	};
	
	/**
	 * The context builds the ReplyMarkModelImpl and is also kept, along with the view.
	 */
	public OthersMarkControllerImpl(Context context,OthersMarkView view) {
		super();
		this.context = context;
		this.model = new ReplyMarkModelImpl(context);
		this.view = view;
	}

	@Override
	public void setupReplyShortCut() {
		RequestGradeReply requestGradeReply = new RequestGradeReply();
		//TODO:long tUserId ,change the default value of long 0L
		model.getReplyMarkList(requestGradeReply,callback,0L);
	}

}
