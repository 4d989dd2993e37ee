/*
 * Test helpers that seed the backend through the app's own service interfaces and drive
 * Robolectric's main looper. Every seed call goes through Backend.call, whose result is used
 * directly, so the returned ids can be used at once. settle and pause are the tests' way to wait:
 * they advance the main looper in 100 ms steps inside Backend.await until a condition holds.
 */
package com.lansatec.dafenba.feed;

import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.vo.FollowData;
import com.lansatec.dafenba.vo.ResultDto;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Puts posts, comments and follows on the backend through the app's own HTTP interfaces. */
final class FeedData {

	private static DafenbaServiceSupport api() {
		// Bound to the Robolectric application, the same one the activities under test use.
		return DafenbaServiceSupport.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Puts a 300x400 PNG on the photo host under /post/NAME, as the upload of a post does; returns NAME. */
	static String upload() {
		// nanoTime keeps file names apart between calls, so one upload does not overwrite another.
		String name = "feed" + System.nanoTime() + ".png";
		Backend.upload("post/" + name, 300, 400);
		return name;
	}

	/** A post by userId (flag 19 grade, 27 show) at the given place; returns its id. */
	static long post(long userId, int flag, String comment, double lon, double lat) {
		PostAddRequest r = new PostAddRequest();
		r.userId = userId;
		r.pic = upload();
		r.picW = 300;
		r.picH = 400;
		r.flag = flag;
		r.comment = comment;
		r.longitude = lon;
		r.latitude = lat;
		return Backend.<PostAddResponse>call(cb -> api().postInterface.addPost(r, cb)).id;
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
		// Flag 27 matches the show posts these comments are made on.
		g.flag = 27;
		return Backend.<ResponseAddGrade>call(cb -> api().gradeInterface.addGrade(g, cb)).id;
	}

	/** src follows tgt. */
	static void follow(long src, long tgt) {
		FollowData f = new FollowData();
		f.srcId = src;
		f.tgtId = tgt;
		Backend.<ResultDto>call(cb -> api().friendInterface.followFriend(f, cb));
	}

	/** Lets the app's clock run (delayed loads, smooth scrolls) and the backend answer until cond holds. */
	static void settle(BooleanSupplier cond) {
		Backend.await(() -> {
			// Each check moves the looper's clock on by 100 ms, which runs delayed posts and
			// scroll animations that would otherwise never fire on the paused looper.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return cond.getAsBoolean();
		});
	}

	/** Lets the app run for about ms of real time, so that a request it may have sent is answered. */
	static void pause(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Checks real time, not the looper clock, because settle moves the looper's clock by 100
		// ms per check however long the check itself takes.
		settle(() -> System.currentTimeMillis() > end);
	}

	/** A finger drag up the view by dy pixels (the list scrolls toward its end); a negative dy pulls down. */
	static void dragUp(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the edge the finger leaves: with a height of 800 and dy 800, y runs
		// from 790 to -10.
		float x = view.getWidth() / 2f, y = dy > 0 ? view.getHeight() - 10 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty moves 10 ms apart split the drag into even steps of dy/20, 40 px each in the
			// example above.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 20f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - dy, 0));
	}

	static String unique(String prefix) {
		// The remainder keeps the suffix to at most nine digits; two names clash only if nanoTime
		// gives the same remainder.
		return prefix + System.nanoTime() % 1000000000L;
	}
}
