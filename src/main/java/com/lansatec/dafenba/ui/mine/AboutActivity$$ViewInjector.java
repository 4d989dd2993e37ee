/*
 * Binds AboutActivity's back icon, explain entry and version label by id. Back-icon clicks are
 * routed into the activity's onClick with the tapped view, so the id switch there sees
 * returnBlack.
 */
package com.lansatec.dafenba.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class AboutActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.returnBlack, "field 'returnIv' and method 'onClick'");
    target.returnIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.explain, "field 'explainView'");
    target.explainView = view;
    view = finder.findRequiredView(source, R.id.version_name, "field 'versionName'");
    target.versionName = (TextView) view;
  }

  /**
   * Nulls the three view references; the back icon's click listener stays attached.
   */
  public static void reset(AboutActivity target) {
    target.returnIv = null;
    target.explainView = null;
    target.versionName = null;
  }
}
