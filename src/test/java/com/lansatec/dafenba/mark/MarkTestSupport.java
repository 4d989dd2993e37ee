/*
 * Helpers shared by the mark tests. Setup data is made through the app's own service interfaces.
 * post, gradeAs and adviceAs each first store the acting user with use, then take the response
 * from Backend.call. The view helpers drive a Robolectric main looper: until advances its clock
 * while polling a condition. row, rowText and text read list rows that may not be laid out yet,
 * returning null so a caller can retry inside until.
 */
package com.lansatec.dafenba.mark;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.RangeSeekbar;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.ui.mark.dto.ResponseAdvice;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Setup through the app's own service interfaces, and a few view helpers. */
final class MarkTestSupport {

	/**
	 * Appends System.nanoTime() modulo 100000000, at most eight digits; for example "own" with a
	 * time ending in 12345678 gives "own12345678".
	 */
	static String unique(String prefix) {
		return prefix + (System.nanoTime() % 100000000);
	}

	static DafenbaServiceSupport service(Context ctx) {
		return DafenbaServiceSupport.getInstance(ctx);
	}

	/** Registers a new user and stores it as the logged-in user, with the srcName (= name) the server answers. */
	static UserInfo login(Context ctx, String name) {
		Backend.registerAndLogin(ctx, name, "secret1");
		UserInfo u = SharedPreferencesUtils.readSharedPreferences(ctx);
		// The name is written back through use so that later reads of the stored user carry it as
		// srcName.
		u.setSrcName(name);
		use(ctx, u);
		return u;
	}

	/** Stores an earlier login again, as after a new login of that user. */
	static void use(Context ctx, UserInfo u) {
		// Overwrites the stored login with u's fields; the setup helpers call this first so that
		// the stored login is the acting user's when their service call runs.
		SharedPreferencesUtils.writeSharedPreferences(ctx, String.valueOf(u.getUserId()), u.getName(), u.getSrcName(),
				u.getSource(), u.getAvatar(), u.getPassword(), "", u.getLoginToken());
	}

	/** Posts a photo for grading as the given user; returns the post id. */
	static long post(Context ctx, UserInfo owner, String comment) {
		use(ctx, owner);
		PostAddRequest req = new PostAddRequest();
		req.userId = owner.getUserId();
		req.pic = "p.png";
		req.comment = comment;
		req.title = "主题";
		req.brand = "品牌";
		req.flag = PostType.GRADE.getType();
		// The new post's id is read from the response that Backend.call returns.
		PostAddResponse r = Backend.call(cb -> service(ctx).postInterface.addPost(req, cb));
		return r.id;
	}

	/** Grades a post as the given user (all sub-grades equal to the grade); returns the grade id. */
	static long gradeAs(Context ctx, UserInfo u, long postId, int value, String comment) {
		use(ctx, u);
		Grade g = new Grade();
		g.userId = u.getUserId();
		g.postId = postId;
		g.grade = value;
		g.colorGrade = value;
		g.matchGrade = value;
		g.sizeGrade = value;
		g.flag = PostType.GRADE.getType();
		g.comment = comment;
		ResponseAddGrade r = Backend.call(cb -> service(ctx).gradeInterface.addGrade(g, cb));
		return r.id;
	}

	/** Gives advice on a post as the given user. */
	static void adviceAs(Context ctx, UserInfo u, long postId, String content, boolean shielded) {
		use(ctx, u);
		RequestAdvice a = new RequestAdvice();
		a.userId = u.getUserId();
		a.postId = postId;
		a.content = content;
		a.shielded = shielded;
		ResponseAdvice r = Backend.call(cb -> service(ctx).adviceInterface.addAddvice(a, cb));
		// A refused advice stops the test at once with the server's message, instead of failing
		// later in a screen.
		if (!r.result.success) throw new IllegalStateException(r.result.msg);
	}

	/** Drags a RangeSeekbar's cursor from where it stands to the given scale value (0..10), as a finger would. */
	static void slide(View bar, int value) {
		// The track is taken to run from r to the width minus r, with r a quarter of the height,
		// mapped linearly onto 0..10. With width 220 and height 40, r is 10 and value 7 lands at x
		// = 10 + 200 × 0.7 = 150.
		float r = bar.getHeight() / 4f, y = bar.getHeight() / 2f;
		float x = r + (bar.getWidth() - 2 * r) * value / 10f;
		// The drag starts at the cursor's current value, so the finger lands on the cursor rather
		// than somewhere else on the bar.
		float from = r + (bar.getWidth() - 2 * r) * ((RangeSeekbar) bar).getValue() / 10f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up are 50 ms apart at mid-height, and all share the down time t.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Runs the main looper, letting its clock move on, until cond holds (at most about 10 s). */
	static void until(BooleanSupplier cond) {
		// The deadline is wall-clock time. The condition is checked before each step, so a
		// condition that is already true returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			// Each step moves the looper clock on by 50 ms and runs what falls due. It then sleeps
			// 20 ms of real time so that work on other threads can deliver.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The list row at position (header rows included), or null (after scrolling to it) while not laid out. */
	static View row(ListView list, int position) {
		// Children are indexed from the first visible position, so a position off screen gives
		// null, including a negative index.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Selecting the position brings it on screen at the next layout, so a later call within
		// until finds it.
		if (row == null) list.setSelection(position);
		return row;
	}

	static String rowText(ListView list, int position, int id) {
		View row = row(list, position);
		return row == null ? null : text(row, id);
	}

	static String text(View root, int id) {
		// Throws if the id is missing or the view is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
