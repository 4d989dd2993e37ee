/*
 * Binds the invite screen's five views to InviteActivity's fields and routes two widget events to
 * its handlers. inject looks up each view by id through the finder, and the quoted text names the
 * field or method that the view is bound to. reset clears the same five fields.
 */
package com.lansatec.dafenba.ui.mark;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.customview.switchbutton.SwitchButton;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class InviteActivity$$ViewInjector {
	  public static void inject(ButterKnife.Finder finder, final com.lansatec.dafenba.ui.mark.InviteActivity target, Object source) {
	    View view;
	    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPullToRefreshLayout'");
	    target.mPullToRefreshLayout = (PullToRefreshLayout) view;
	    view = finder.findRequiredView(source, R.id.text_input, "field 'mInputText' and method 'textChanged'");
	    target.mInputText = (EditText) view;
	    ((TextView) view).addTextChangedListener(new TextWatcher() {
	      @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
	        target.textChanged((CharSequence) text);
	      }
	      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	      }
	      @Override public void afterTextChanged(Editable s) {
	      }
	    });
	    view = finder.findRequiredView(source, R.id.type_switch, "field 'mSwitch' and method 'onChecked'");
	    target.mSwitch = (SwitchButton) view;
	    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	      @Override public void onCheckedChanged(CompoundButton view, boolean isChecked) {
	        target.onChecked((boolean) isChecked);
	      }
	    });
	    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
	    target.mListView = (ListView) view;
	    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
	    target.mProgress = (ProgressBar) view;
	  }

	  /**
	   * Only the field references are nulled; listeners added in inject stay on the views.
	   */
	  public static void reset(com.lansatec.dafenba.ui.mark.InviteActivity target) {
	    target.mPullToRefreshLayout = null;
	    target.mInputText = null;
	    target.mSwitch = null;
	    target.mListView = null;
	    target.mProgress = null;
	  }
	}
