package com.lansatec.dafenba.mark;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.mark.AddAdviceActivity;
import com.lansatec.dafenba.ui.mark.AdviceActivity;
import com.lansatec.dafenba.ui.mark.MarkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.lansatec.dafenba.mark.GradePostTest.open;
import static com.lansatec.dafenba.mark.MarkTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 and 4 of issue 8: add advice after grading, then view it. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Backend.start();
	}

	@Test
	public void adviceAddedAfterGradingLandsOnMyRowAndOpensAsMyAdvice() {
		long postId = post(app, login(app, unique("own")), "建议一下");
		UserInfo me = login(app, unique("me"));
		gradeAs(app, me, postId, 7, null);
		gradeAs(app, login(app, unique("later")), postId, 4, null);
		use(app, me);
		MarkActivity a = open(app, postId);
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// newest first: the later grade on top, mine second
		until(() -> "未给建议".equals(rowText(list, 2, R.id.privateSuggestButton)));
		assertEquals("添加建议", text(a.findViewById(R.id.bottom_item), R.id.suggestion));
		a.findViewById(R.id.advice).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(AddAdviceActivity.class.getName(), intent.getComponent().getClassName());

		AddAdviceActivity add = Robolectric.buildActivity(AddAdviceActivity.class, intent).setup().visible().get();
		assertEquals("建议一下", text(add.findViewById(android.R.id.content), R.id.comment));
		// saving without text is refused by the server; a second save still gets its answer
		shadowOf(add).clickMenuItem(2);
		until(() -> "添加建议失败，请重试..".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.advice)).setText("配条围巾");
		shadowOf(add).clickMenuItem(2);
		until(() -> add.isFinishing());
		assertEquals("添加建议成功...", ShadowToast.getTextOfLatestToast());

		until(() -> "查看建议".equals(rowText(list, 2, R.id.privateSuggestButton)));
		assertEquals("未给建议", rowText(list, 1, R.id.privateSuggestButton));
		assertEquals("查看建议", text(a.findViewById(R.id.bottom_item), R.id.suggestion));

		a.findViewById(R.id.advice).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(AdviceActivity.class.getName(), view.getComponent().getClassName());
		AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, view).setup().visible().get();
		until(() -> advice.findViewById(R.id.advice) != null
				&& "配条围巾".equals(text(advice.findViewById(android.R.id.content), R.id.advice)));
		assertEquals("我的建议", text(advice.findViewById(android.R.id.content), R.id.advice_title));
		assertFalse(advice.findViewById(R.id.reply_layout).isShown());
		assertTrue(advice.findViewById(R.id.listView).isShown());
	}
}
