/*
 * Builds request data and calls the reply interface of the service support, starting a new
 * background Thread for each call so the caller does not wait for the service. getAdviceReplyList
 * flattens the request into a map with paging nested as a JSONObject, while addReply hands the
 * AddReply object over unchanged.
 */
package com.lansatec.dafenba.ui.mark.model;

import android.content.Context;

import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.RequestAdviceReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdviceModelImpl implements AdviceModel {

	Context context;
	public AdviceModelImpl(Context context) {
		this.context = context;
	}

	@Override
	public void getAdviceReplyList(final RequestAdviceReply requestAdviceReply, final CallbackWrapper<ResponseReply> callback) {
		// Declared final so that the anonymous Runnable can capture it; the map is fully built
		// before the thread starts.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("srcUserId", requestAdviceReply.srcUserId);
		// The field is named tgtUserid, but the key sent is tgtUserId with a capital I.
		map.put("tgtUserId", requestAdviceReply.tgtUserid);
		map.put("tgtId", requestAdviceReply.tgtId);
		Map<String, Integer> pageMap = new HashMap<String,Integer>();
    	// pager must be set: a null pager throws NullPointerException here, on the caller's
    	// thread, before any thread starts.
    	pageMap.put("pageNumber", requestAdviceReply.pager.pageNumber);
    	pageMap.put("pageSize", requestAdviceReply.pager.pageSize);
    	// Paging is sent nested as a JSONObject, for example pager = {pageNumber: 1, pageSize:
    	// 10}, whereas ReplyMarkModelImpl puts these keys at the top level.
    	map.put("pager", new JSONObject(pageMap));
    	map.put("lastRefreshTime", requestAdviceReply.lastRefreshTime);
		new Thread(new Runnable()
		{
			public void run()
			{
				DafenbaServiceSupport.getInstance(context).replyInterface.getAdviceReplyList(map, callback);
			}
		}).start();
		
	}

	@Override
	public void addReply(final AddReply addReply,
			final CallbackWrapper<ResponseAddReply> callback) {
		// No map is built here: the AddReply object itself goes to the service, just as
		// ReplyMarkModelImpl.replyGrade does.
		new Thread(new Runnable()
		{
			public void run()
			{
				DafenbaServiceSupport.getInstance(context).replyInterface.addReply(addReply, callback);
			}
		}).start();
		
	}

}
