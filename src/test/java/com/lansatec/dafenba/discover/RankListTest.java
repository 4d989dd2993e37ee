package com.lansatec.dafenba.discover;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lansatec.dafenba.ui.FragmentActivityBridge;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.testing.Backend;
import com.lansatec.dafenba.ui.discover.ShareMasterActivity;
import com.lansatec.dafenba.ui.discover.dto.ShareMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lansatec.dafenba.discover.DiscoverData.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankListTest {

	private static int indexOf(ListView list, long userId) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((ShareMessage) list.getAdapter().getItem(i)).getId() == userId) return i;
		return -1;
	}

	@Test
	public void shareMastersAreRankedByShares() {
		Backend.registerAndLogin(app(), unique("viewer"), "secret1");
		long author = user("author");
		long post = post(author, "分享的照片");
		long many = user("sharer"), few = user("sharer");
		for (int i = 0; i < 3; i++) share(many, post);
		share(few, post);

		ShareMasterActivity a = Robolectric.buildActivity(ShareMasterActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.pull_list_view);
		Backend.await(() -> indexOf(list, few) >= 0);
		int m = indexOf(list, many), f = indexOf(list, few);
		assertTrue(m < f);
		View row = row(list, m);
		assertEquals(String.valueOf(m + 1), text(row, R.id.number));
		assertEquals("3", text(row, R.id.shareamountcount));
		assertEquals("1", text(row(list, f), R.id.shareamountcount));

		list.performItemClick(row(list, m), m, m);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FragmentActivityBridge.class.getName(), next.getComponent().getClassName());
		assertEquals(many, next.getLongExtra("user_id", 0));
	}
}
