/*
 * Forwards advice submissions to the advice interface of the service support obtained from
 * getInstance with the stored Context.
 */
package com.lansatec.dafenba.ui.mark.model;

import android.content.Context;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;
import com.lansatec.dafenba.ui.mark.dto.ResponseAdvice;

public class AddAdviceModelImpl implements AddAdviceModel {

	private Context mContext;
	public AddAdviceModelImpl(Context context) {
		mContext = context;
	}

	@Override
	public void addAdvice(RequestAdvice requestAdvice,
			CallbackWrapper<ResponseAdvice> callback) {
		// No Thread is started here, unlike in AdviceModelImpl, so the call runs on whatever
		// thread calls addAdvice.
		DafenbaServiceSupport.getInstance(mContext).adviceInterface.addAddvice(requestAdvice, callback);
	}

}
