/*
 * Turns grade-reply list and grade-detail requests into flat maps, or passes an AddReply through
 * unchanged, then calls the reply or grade interface of the service support from a new Thread each
 * time. Each map is filled on the caller's thread before the thread starts, so later changes to
 * the request object do not reach it. The AddReply, by contrast, is shared with the thread as the
 * same object.
 */
package com.lansatec.dafenba.ui.mark.model;

import android.content.Context;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.RequestGradeReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

import java.util.HashMap;
import java.util.Map;

public class ReplyMarkModelImpl implements ReplyMarkModel
{
	Context context;

	public ReplyMarkModelImpl(Context context)
	{
		this.context = context;
	}

	@Override
	public void getReplyMarkList(final RequestGradeReply requestGradeReply, final CallbackWrapper<ResponseReply> callback,long lastRefreshTime)
	{
		// Paging keys sit at the top level here, not nested as in AdviceModelImpl; a null pager
		// throws on the caller's thread.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", requestGradeReply.userId);
		map.put("postId", requestGradeReply.postId);
		map.put("tgtId", requestGradeReply.tgtId);
		map.put("pageNumber", requestGradeReply.pager.pageNumber);
		map.put("pageSize", requestGradeReply.pager.pageSize);
		// Uses the lastRefreshTime argument rather than requestGradeReply.lastRefreshTime, and
		// requestGradeReply.type never goes into the map.
		map.put("lastRefreshTime", lastRefreshTime);
		new Thread(new Runnable()
		{
			public void run()
			{
				DafenbaServiceSupport.getInstance(context).replyInterface.getGradeReplyList(map, callback);
			}
		}).start();
	}

	@Override
	public void replyGrade(final AddReply reply, final CallbackWrapper<ResponseAddReply> callbackWrapper)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				DafenbaServiceSupport.getInstance(context).replyInterface.addReply(reply, callbackWrapper);
			}
		}).start();
	}


	@Override
	public void getGradeDetail(final long userId, long gradeId, final CallbackWrapper<ResponseGetGradeWrapper> callbackWrapper)
	{
		// gradeId need not be final because it is copied into the map before the Runnable is
		// created; only the map and the callback are captured.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("gradeId", gradeId);
		new Thread(new Runnable()
		{
			public void run()
			{
				DafenbaServiceSupport.getInstance(context).gradeInterface.getGradeDetail(map, callbackWrapper);
			}
		}).start();
		
	}

}
