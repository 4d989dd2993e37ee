package com.lansatec.dafenba.postsys.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;

public class EditCommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.postsys.activity.EditCommentActivity target, Object source) {
    View view;
    //look for res id in R class for the supplied source using given view info(which would include rid, and view name)
    view = finder.findRequiredView(source, R.id.comment_edit, "field 'commentEdit'");
    target.commentEdit = (android.widget.EditText) view;
  }

  public static void reset(com.lansatec.dafenba.postsys.activity.EditCommentActivity target) {
    target.commentEdit = null;
  }
}
