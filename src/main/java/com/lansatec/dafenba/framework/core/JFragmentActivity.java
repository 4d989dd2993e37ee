/*
 * Base activity that adds progress-dialog and toast helpers on top of SherlockFragmentActivity. A
 * JDialogHelper is created in onCreate, and each dialog method delegates to it. Toasts are posted
 * to the UI thread, so any thread may call them. getJContext exposes the application-wide service
 * context.
 */
package com.lansatec.dafenba.framework.core;

import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * 取代FragmentActivity，在其基础上添加方法
 *
 */
public abstract class JFragmentActivity extends SherlockFragmentActivity{

	/**
	 * Null until onCreate runs; the dialog methods check it so that calls made earlier do nothing
	 * instead of failing.
	 */
	private JDialogHelper mDialogHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialogHelper = new JDialogHelper(this);
	}

    public JContext getJContext(){
        // Returns the static context set in JApplication.onCreate, which is shared by every
        // activity.
        return JApplication.getJContext();
    }

    public void showProgress(String str) {
		if (mDialogHelper != null) {
			mDialogHelper.showProgressDialog("" + str);
		}
	}

	public void showProgress() {
		if (mDialogHelper != null) {
			// An empty message is blank, so the dialog keeps its layout's default text.
			mDialogHelper.showProgressDialog("");
		}
	}

    /**
     * Alias of showProgress() with no message.
     */
    public void showLoadingDialog(){
        showProgress();
    }

    public void dismissDialog(){
        dismissProgress();
    }

	/**
	 * 对话框处理
	 */
	public void dismissProgress() {
		if (mDialogHelper != null) {
			mDialogHelper.dismissProgressDialog();
		}
	}

    public void toastShort(final String str) {
        toast(str, Toast.LENGTH_SHORT);
    }

    public void toastLong(final String str) {
        toast(str, Toast.LENGTH_LONG);
    }

    private void toast(final String str, final int time) {
        // Posting through runOnUiThread lets background threads raise a toast, which must be
        // created on the UI thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(JFragmentActivity.this, str, time).show();
            }
        });

    }

}
