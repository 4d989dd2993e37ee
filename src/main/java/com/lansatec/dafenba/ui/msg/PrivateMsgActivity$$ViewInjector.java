/*
 * Binds six views of the private-message screen to fields of its activity by resource id, and
 * clears them again. inject looks each view up through the finder, which requires it to exist, and
 * casts it to the field's type. reset nulls the same six fields.
 */
package com.lansatec.dafenba.ui.msg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class PrivateMsgActivity$$ViewInjector {
  /**
   * The string passed with each id names the target field, so the finder's error can say which
   * view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final PrivateMsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'pull_list_view'");
    target.pull_list_view = (ListView) view;
    view = finder.findRequiredView(source, R.id.send, "field 'sendBtn'");
    target.sendBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.content, "field 'edittext'");
    target.edittext = (EditText) view;
    view = finder.findRequiredView(source, R.id.returnIv, "field 'returnIv'");
    target.returnIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = (TextView) view;
  }

  /**
   * Must clear the same fields inject sets, so the activity holds no views afterwards.
   */
  public static void reset(PrivateMsgActivity target) {
    target.mPullToRefreshLayout = null;
    target.pull_list_view = null;
    target.sendBtn = null;
    target.edittext = null;
    target.returnIv = null;
    target.titleTv = null;
  }
}
