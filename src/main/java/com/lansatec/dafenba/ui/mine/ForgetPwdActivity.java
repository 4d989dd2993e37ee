/*
 * Starts a password reset by asking the server to send a verification code to a mobile number.
 * onClick checks the number's format, then retrieveData registers the shared callback with
 * CallbackManager and calls sendCaptcha. On success, processResult opens ResetPwdActivity with the
 * number, the returned captcha, and the user's id and name. onStop unregisters this activity from
 * CallbackManager.
 */
package com.lansatec.dafenba.ui.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.CaptchaDto;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.getcode) Button gcodeButton;
    @InjectView(R.id.mobileno) EditText mobilenoEditText;
    @InjectView(R.id.blackreturn_resetmima) ImageView blackreturn_resetmima;
    private String TAG = ForgetPwdActivity.class.getSimpleName();
    /**
     * Holds the number from the last get-code tap, so processResult can pass it to the next
     * screen.
     */
    private String mobileno;




    /** 
     * 获取验证码成功后将手机号传给下一个界面，方便搜索修改密码.
     */
    private CallbackWrapper<CaptchaDto> callback = new CallbackWrapper<CaptchaDto>(this) {
        @Override public void onSuccess(CaptchaDto captchaDto, Response response) {
            processResult(captchaDto);
        }

        // A failed request only closes the dialog and logs; the user sees no message.
        @Override public void onFailed(RetrofitError retrofitError) {
            dismissDialog();
            Log.e(TAG, "failed....");
        }
    };

    /**
     *    判断手机号码是否合理
     *
     *    @param mobiles
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more digits. For example,
        // 13812345678 matches, while 12812345678 and 1381234567 do not.
        String telRegex = "[1][358]\\d{9}";

        // Empty or null input is rejected before the regex runs.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpwd);
        ButterKnife.inject(this);





        gcodeButton.setOnClickListener(this);
        blackreturn_resetmima.setOnClickListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ForgetPasswd");
    }

    @Override public void onStop() {
        // Pairs with registerCallback in retrieveData, using this activity as the key.
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
        MobclickAgent.onPageEnd("UserFriend");
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blackreturn_resetmima:
                finish();
                break;
            case R.id.getcode:
                // The text is checked exactly as typed, so spaces or a country prefix fail the
                // format check.
                mobileno = mobilenoEditText.getText().toString();
                if (!isMobileNO(mobileno)) {
                    Util.startToast("请输入正确的手机号码～");
                } else {
                    /** 发送验证码需要用户输入注册的手机号码,否则不发.
                     * 发送验证码后跳转到ResetPwdActivity修改密码.    */
                    showLoadingDialog();
                    retrieveData(mobileno);
                }
                break;
            default:
                break;
        }
    }

    private void retrieveData(String mobile) {
        showLoadingDialog();
        // The callback is registered against this activity before the request is sent, matching
        // the unregister call in onStop.
        CallbackManager.getInstance().registerCallback(this, callback);
        DafenbaServiceSupport.getInstance(ForgetPwdActivity.this).userInterface.sendCaptcha(mobile, callback);
    }

    private void processResult(CaptchaDto captchaDto) {
        dismissDialog();
        // captcha and user are read only on success; the user's id goes on as a String extra, and
        // the code itself is passed to the next screen too.
        if (captchaDto.result.success) {
            Intent intent = new Intent(this, ResetPwdActivity.class);
            intent.putExtra("mobile", mobileno);
            intent.putExtra("captcha", captchaDto.captcha);
            intent.putExtra("userId", String.valueOf(captchaDto.user.getId()));
            intent.putExtra("name", captchaDto.user.getName());
            startActivity(intent);
            Util.startToast("验证码已发送!");
        } else {
            Util.startToast(captchaDto.result.msg);
        }
    }
}
