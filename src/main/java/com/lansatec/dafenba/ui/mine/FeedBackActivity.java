/*
 * Shows a feedback form, caps its text at maxLength characters, and on send posts the text with
 * the stored user's id and email. onCreate binds the views, wires both buttons to onClick, and
 * installs a TextWatcher that trims overflow and keeps withinLimit current. onClick validates the
 * text, builds a Feedback and hands it to retrieveData, which shows a loading dialog and issues
 * the request from a new thread. The callback's result goes to processResult, which closes the
 * dialog and then either finishes the screen or shows the server's message.
 */
package com.lansatec.dafenba.ui.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.Feedback;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Character cap shared by the watcher's trim and the send check; the over-limit toast in
     * onClick spells out the same 1000 by hand.
     */
    private int maxLength = 1000; // 反馈内容最大字数
    /**
     * Recomputed by the watcher after every edit; onClick refuses to send while it is false.
     */
    private boolean withinLimit = true;
    @InjectView(R.id.cancel) TextView cancelTv;
    @InjectView(R.id.send) TextView sendTv;
    @InjectView(R.id.feedback_content) EditText feedbackEditText;
    private String TAG = FeedBackActivity.class.getSimpleName();

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because a window feature cannot be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        // Must follow setContentView, since the views are looked up in the inflated layout and the
        // listeners below use the fields it fills.
        ButterKnife.inject(this);
        cancelTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            // Latest text reported by onTextChanged; afterTextChanged reads it to decide whether
            // to trim.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override public void afterTextChanged(Editable editable) {
                // Example: 1003 characters gives remaining -3, so withinLimit becomes false.
                int remaining = maxLength - editable.length();
                if (remaining < 0) {
                    withinLimit = false;
                } else {
                    withinLimit = true;
                }
                selectionStart = feedbackEditText.getSelectionStart();
                selectionEnd = feedbackEditText.getSelectionEnd();
                if (temp.length() > maxLength) {
                    // Removes the overflow just before the cursor. With 1003 characters and the
                    // cursor at 500, the range 497 to 500 is deleted, which is the text most
                    // recently typed.
                    editable.delete(selectionStart - (temp.length() - maxLength), selectionEnd);
                    // setText moves the cursor, so the old end position is saved first and clamped
                    // to the new length when restored; resetting the text also runs this watcher
                    // again on the shorter text.
                    int tempSelection = selectionEnd;
                    feedbackEditText.setText(editable);
                    feedbackEditText.setSelection(Math.min(tempSelection, feedbackEditText.length()));//恢复光标位置
                }
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("FeedBack");
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("FeedBack");
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Only an exactly empty string is rejected here; text of only spaces passes on to
                // the length check.
                if("".equals(feedbackEditText.getText().toString())) {
                    Util.startToast("请输入你的反馈意见.");
                    break;
                }
                if (withinLimit) {
                    // The user id and email come from stored preferences, not from anything
                    // entered on this screen.
                    UserInfo userInfo =
                        SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance
                            .getApplicationContext());
                    final Feedback feedback = new Feedback();
                    feedback.setUserId(userInfo.getUserId());
                    feedback.setEmail(userInfo.getEmail());
                    feedback.setContent(feedbackEditText.getText().toString());

                    retrieveData(feedback);
                } else {
                    Util.startToast("你的反馈意见超过了1000个字.");
                }
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Shows the loading dialog, then sends the feedback from a new thread. Both callback paths
     * dismiss the dialog: onFailed directly, onSuccess through processResult.
     */
    private void retrieveData(final Feedback feedback) {
        showLoadingDialog();
        CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
            @Override public void onSuccess(ResultDto resultDto, Response response) {
                processResult(resultDto);
            }

            @Override public void onFailed(RetrofitError retrofitError) {
                dismissDialog();
                Log.e(TAG, "failed....");
                Util.startToast("网络原因,请稍后再试~");
            }
        };
        new Thread(new Runnable() {
            @Override public void run() {
                DafenbaServiceSupport.getInstance(FeedBackActivity.this).settingInterface.feedBackUser(feedback,callback);
            }
        }).start();
    }

    /**
     * On success it thanks the user and closes the screen; otherwise it shows the server's message
     * and keeps the typed text for another try.
     */
    private void processResult(ResultDto resultDto) {
        dismissDialog();
        if (resultDto.result.success) {
            Util.startToast("谢谢你的反馈～～");
            finish();
        } else {
            Util.startToast(resultDto.result.msg);
        }
    }
}
