/*
 * Contract for advice replies: fetching a page of replies to an advice and posting a new reply,
 * each answered through a CallbackWrapper.
 */
package com.lansatec.dafenba.ui.mark.model;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.RequestAdviceReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

public interface AdviceModel
{
	void getAdviceReplyList(RequestAdviceReply requestAdviceReply, CallbackWrapper<ResponseReply> callback);

	void addReply(AddReply addReply, CallbackWrapper<ResponseAddReply> callback);
}
