/*
 * Binds the title and content text views of the system-message screen to its activity's fields by
 * id, failing through the finder if either is missing; reset nulls both.
 */
package com.lansatec.dafenba.ui.msg;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class SystemMsgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SystemMsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = (TextView) view;
  }

  public static void reset(SystemMsgActivity target) {
    target.titleView = null;
    target.contentView = null;
  }
}
