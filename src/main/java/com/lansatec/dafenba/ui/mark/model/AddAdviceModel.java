/*
 * Submits a RequestAdvice and reports the outcome through a CallbackWrapper of ResponseAdvice.
 */
package com.lansatec.dafenba.ui.mark.model;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;
import com.lansatec.dafenba.ui.mark.dto.ResponseAdvice;

public interface AddAdviceModel
{

	void addAdvice(RequestAdvice requestAdvice,CallbackWrapper<ResponseAdvice> callback);
}
