/*
 * Contract for grade replies: listing a page of replies, posting a reply to a grade, and loading
 * one grade's detail by user id and grade id, with each result delivered through a
 * CallbackWrapper.
 */
package com.lansatec.dafenba.ui.mark.model;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.RequestGradeReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

public interface ReplyMarkModel
{
	/**
	 * 
	 * 说明:	对码列表
	 */
	public void getReplyMarkList(RequestGradeReply requestGradeReply, CallbackWrapper<ResponseReply> callback,long lastRefreshTime);

	/**
	 * Takes the same AddReply and ResponseAddReply types as AdviceModel.addReply.
	 */
	public void replyGrade(AddReply addReply, CallbackWrapper<ResponseAddReply> callback);

	public void getGradeDetail(long userId, long gradeId, CallbackWrapper<ResponseGetGradeWrapper> callback);
}
