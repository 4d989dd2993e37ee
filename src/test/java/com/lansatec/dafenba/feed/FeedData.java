package com.lansatec.dafenba.feed;

import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResultDto;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Puts posts, comments and follows on the backend through the app's own HTTP interfaces. */
final class FeedData {

	private static DafenbaServiceSupport api() {
		return DafenbaServiceSupport.getInstance(RuntimeEnvironment.getApplication());
	}

	private static <T> CallbackWrapper<T> into(final AtomicReference<Object> out) {
		return new CallbackWrapper<T>(FeedData.class) {
			@Override
			public void onSuccess(T t, Response response) {
				out.set(t);
			}

			@Override
			public void onFailed(RetrofitError error) {
				out.set(error);
			}
		};
	}

	private static Object await(AtomicReference<Object> out) {
		Backend.await(() -> out.get() != null);
		if (out.get() instanceof RetrofitError) throw (RetrofitError) out.get();
		return out.get();
	}

	/** A post by userId (flag 19 grade, 27 show) at the given place; returns its id. */
	static long post(long userId, int flag, String comment, double lon, double lat) {
		PostAddRequest r = new PostAddRequest();
		r.userId = userId;
		r.pic = "feed" + System.nanoTime() + ".png";
		r.picW = 300;
		r.picH = 400;
		r.flag = flag;
		r.comment = comment;
		r.longitude = lon;
		r.latitude = lat;
		AtomicReference<Object> out = new AtomicReference<Object>();
		api().postInterface.addPost(r, FeedData.<PostAddResponse>into(out));
		return ((PostAddResponse) await(out)).id;
	}

	static long post(long userId, int flag, String comment) {
		return post(userId, flag, comment, 0, 0);
	}

	/** userId comments on a show post; returns the comment's id. */
	static long comment(long userId, long postId, String text) {
		Grade g = new Grade();
		g.userId = userId;
		g.postId = postId;
		g.comment = text;
		g.flag = 27;
		AtomicReference<Object> out = new AtomicReference<Object>();
		api().gradeInterface.addGrade(g, FeedData.<ResponseAddGrade>into(out));
		return ((ResponseAddGrade) await(out)).id;
	}

	/** src follows tgt. */
	static void follow(long src, long tgt) {
		FollowData f = new FollowData();
		f.srcId = src;
		f.tgtId = tgt;
		final AtomicReference<Object> out = new AtomicReference<Object>();
		api().friendInterface.followFriend(f, new Callback<ResultDto>() {
			@Override
			public void success(ResultDto r, Response response) {
				out.set(r);
			}

			@Override
			public void failure(RetrofitError error) {
				out.set(error);
			}
		});
		await(out);
	}

	static String unique(String prefix) {
		return prefix + System.nanoTime() % 1000000000L;
	}
}
