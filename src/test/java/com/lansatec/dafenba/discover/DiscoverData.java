/*
 * Test helpers that create users, posts, grades and shares through the app's own Retrofit
 * interfaces, with Backend.call turning each callback call into a returned result. Other helpers
 * drive a ListView: they scroll a row into view, pull to refresh and read a row's text. Each user
 * name gets a time-based suffix so tests sharing one backend do not reuse an account.
 */
package com.lansatec.dafenba.discover;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.dto.Share;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.vo.ResultDto;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


import static org.robolectric.Shadows.shadowOf;

/** Data made through the app's own service interfaces (acting as the user named in each request), and list helpers. */
public final class DiscoverData {

	public static String unique(String prefix) {
		// nanoTime modulo 10^8 appends up to eight digits, e.g. "author" plus 12345678.
		return prefix + (System.nanoTime() % 100000000);
	}

	public static long user(String prefix) {
		// Every helper user gets the password "secret1"; the id the registration returns is passed
		// back.
		return Backend.register(unique(prefix), "secret1");
	}

	public static DafenbaServiceSupport api() {
		return DafenbaServiceSupport.getInstance(RuntimeEnvironment.getApplication());
	}

	public static long post(long userId, String comment) {
		final PostAddRequest req = new PostAddRequest();
		req.userId = userId;
		req.pic = "p.png";
		req.comment = comment;
		// Every post is created with the grade flag and the picture name "p.png".
		req.flag = PostType.GRADE.getType();
		PostAddResponse r = Backend.<PostAddResponse>call(cb -> api().postInterface.addPost(req, cb));
		return r.id;
	}

	public static void grade(long userId, long postId, int value) {
		final Grade g = new Grade();
		g.userId = userId;
		g.postId = postId;
		g.grade = value;
		// The overall grade and the three sub-grades all get the same value.
		g.colorGrade = value;
		g.matchGrade = value;
		g.sizeGrade = value;
		g.flag = PostType.GRADE.getType();
		Backend.<ResponseAddGrade>call(cb -> api().gradeInterface.addGrade(g, cb));
	}

	public static void share(long userId, long postId) {
		final Share s = new Share();
		s.userId = userId;
		// shareId carries the post being shared.
		s.shareId = postId;
		Backend.<ResultDto>call(cb -> api().snsInterface.share(s, cb));
	}

	/** Brings row pos of the list on screen and returns its view. */
	public static View row(ListView list, int pos) {
		list.setSelection(pos);
		final View[] row = new View[1];
		Backend.await(() -> {
			// The child appears only after a layout pass, so each check first advances the main
			// looper by 20 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// Child indexes count from the first visible row, e.g. position 20 with row 15 first
			// visible is child 5.
			row[0] = list.getChildAt(pos - list.getFirstVisiblePosition());
			return row[0] != null;
		});
		return row[0];
	}

	/** A finger pulling the list down from its top, as the pull-to-refresh layout expects. */
	public static void pull(ListView list) {
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View ptr = (View) list.getParent();
		// The gesture starts 10 px from the top and moves 60% of the parent's height in two steps
		// before the finger lifts. For an 800 px parent, y goes to 250 and then 490.
		float x = ptr.getWidth() / 2f, y = 10, dy = ptr.getHeight() * 0.6f;
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}
}
