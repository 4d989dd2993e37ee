/*
 * Shows and hides a single progress dialog on behalf of one activity. Both public entry points
 * hand their work to the UI thread through runOnUiThread, so they can be called from any thread.
 * The one dialog reference is shared between them: showing first queues a dismiss, then builds a
 * new dialog, so at most one dialog stays referenced.
 */
package com.lansatec.dafenba.framework.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.framework.util.JStringUtils;

public class JDialogHelper {

	/**
	 * Read and written only inside runnables on the UI thread, which keeps show and dismiss from
	 * racing.
	 */
	private AlertDialog mAlertDialog;
	private Activity mActivity;

	public JDialogHelper(Activity holder) {
		mActivity = holder;
	}
	
	public void showProgressDialog(final String msg) {
		// Defaults to a cancelable dialog with no cancel listener.
		showProgressDialog(msg, true, null);
	}

	public void showProgressDialog(final String msg, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
		// runOnUiThread runs at once on the UI thread and otherwise queues in call order, so this
		// dismiss always runs before the new dialog is created below.
		dismissProgressDialog();
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        // Skips showing for an activity that is finishing; in that case the field keeps
		        // whatever the earlier dismiss left.
		        if (mActivity != null && !mActivity.isFinishing()) {
		            mAlertDialog = new ProgressDialog(mActivity);
		            mAlertDialog.setCancelable(cancelable);
		            mAlertDialog.setOnCancelListener(cancelListener);
		            mAlertDialog.show();
					mAlertDialog.setCanceledOnTouchOutside(false);
					View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog, null);
					TextView tv = (TextView) view.findViewById(R.id.textView1);
					// The custom layout is set after show(), because AlertDialog builds its
					// default content when it is first shown, and that would replace a view set
					// earlier.
					mAlertDialog.setContentView(view);
					// For a null or blank message, the text view keeps the text the layout
					// defines.
					if (!JStringUtils.isBlank(msg)) {
						tv.setText(msg);
					}
		        }
			}
		});
	}
	
	public void dismissProgressDialog() {
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Dismisses only while the dialog is showing, also while the activity is finishing.
				// Otherwise the reference is left unchanged.
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
		            mAlertDialog.dismiss();
		            // Clearing the reference makes any later dismiss do nothing until a new dialog
		            // is shown.
		            mAlertDialog = null;
		        }
			}
		});
	}
}
