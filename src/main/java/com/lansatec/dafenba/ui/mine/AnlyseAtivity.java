/*
 * Lets the user choose who triggers analysis notices (everyone, people they follow, or nobody) and
 * saves the choice on the server. The current choice arrives as a Chinese label in the msg extra
 * and only decides which of three check marks starts visible. Tapping a row moves the check mark
 * at once, builds an Option with type 2 and an opt code, attaches the stored user id and hands it
 * to retrieveData. retrieveData sends the request from a background thread, and its callback
 * reacts only to a reply whose success flag is false, by showing that reply's message.
 */
package com.lansatec.dafenba.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.Option;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.OptionUpdateDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.umeng.analytics.MobclickAgent;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnlyseAtivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "AnlyseAtivity";
    @InjectView(R.id.blackreturn_anlyse)
    ImageView blackreturnIv;
    /**提醒多少人 */
    @InjectView(R.id.shixing_notification_one)
    ImageView shixing_notification_one;
    @InjectView(R.id.shixing_notification_two)
    ImageView shixing_notification_two;
    @InjectView(R.id.shixing_notification_three)
    ImageView shixing_notification_three;
    @InjectView(R.id.allpeopl_anlyse)
    View allpeopl_anlyse;
    @InjectView(R.id.guanzupeop_anlyse)
    View guanzupeop_anlyse;
    @InjectView(R.id.no_anlyse)
    View no_anlyse;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_fenxi);
        ButterKnife.inject(this);
        blackreturnIv.setOnClickListener(this);
        allpeopl_anlyse.setOnClickListener(this);
        guanzupeop_anlyse.setOnClickListener(this);
        no_anlyse.setOnClickListener(this);
        // msg holds the label of the current setting. A missing extra or any other text leaves all
        // three marks as the layout defines them. Because equals is called on the constant
        // strings, a null msg does not throw.
        String msg = getIntent().getStringExtra("msg");
        if("所有人".equals(msg)) {
            shixing_notification_one.setVisibility(View.VISIBLE);
        }else if("我关注的人".equals(msg)) {
            shixing_notification_two.setVisibility(View.VISIBLE);
        }else if("不提醒".equals(msg)) {
            shixing_notification_three.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AnalysisAdviceSetting");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AnalysisAdviceSetting");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.blackreturn_anlyse:
                finish();
                break;
            case R.id.allpeopl_anlyse:
                // Exactly one mark is visible after each row tap, whatever was shown before.
                shixing_notification_one.setVisibility(View.VISIBLE);
                shixing_notification_two.setVisibility(View.INVISIBLE);
                shixing_notification_three.setVisibility(View.INVISIBLE);
                // Each row maps to an opt code: this row sends 1, the followed row sends 2 and the
                // none row sends 0, all with type 2.
                Option option = new Option();
                option.setType(2);
                option.setOpt(1);
                // The saved user is read again on every tap. A user must already be stored in
                // preferences, since getUserId is called on the result.
                UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
                OptionUpdateDto optionUpdateDto = new OptionUpdateDto();
                optionUpdateDto.userOption =  option;
                optionUpdateDto.userId = userInfo.getUserId();
                retrieveData(optionUpdateDto);
                break;
            case R.id.guanzupeop_anlyse:
                shixing_notification_one.setVisibility(View.INVISIBLE);
                shixing_notification_two.setVisibility(View.VISIBLE);
                shixing_notification_three.setVisibility(View.INVISIBLE);
                Option optionTwo = new Option();
                optionTwo.setType(2);
                optionTwo.setOpt(2);
                UserInfo userInfotwo = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
                OptionUpdateDto optionUpdateDtoTwo = new OptionUpdateDto();
                optionUpdateDtoTwo.userOption = optionTwo;
                optionUpdateDtoTwo.userId = userInfotwo.getUserId();
                retrieveData(optionUpdateDtoTwo);
                break;
            case R.id.no_anlyse:
                shixing_notification_one.setVisibility(View.INVISIBLE);
                shixing_notification_two.setVisibility(View.INVISIBLE);
                shixing_notification_three.setVisibility(View.VISIBLE);
                Option optionThree = new Option();
                optionThree.setType(2);
                optionThree.setOpt(0);
                UserInfo userInfoThree = SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext());
                OptionUpdateDto optionUpdateDtoThree = new OptionUpdateDto();
                optionUpdateDtoThree.userOption = optionThree;
                optionUpdateDtoThree.userId = userInfoThree.getUserId();
                retrieveData(optionUpdateDtoThree);
                break;
        }

    }

    /**
     * 向服务器提交提醒设置
     */
    private void retrieveData(final OptionUpdateDto optionUpdateDto) {
        // The wrapper is built with this activity. Its onSuccess passes the server's result on to
        // processResult.
        final CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
            @Override
            public void onSuccess(ResultDto result, Response response) {
                processResult(result);
            }

            @Override
            public void onFailed(RetrofitError error) {

            }
        };
        // The updateOption call is issued from a new thread, not from the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies the user id into the Option itself just before sending, so both the
                // request dto and its option carry it.
                optionUpdateDto.userOption.setUserId(optionUpdateDto.userId);
                DafenbaServiceSupport.getInstance(AnlyseAtivity.this).settingInterface.updateOption(optionUpdateDto, callback);
            }
        }).start();

    }

    private void processResult(ResultDto resultDto) {
        // Only a reply flagged unsuccessful produces feedback, the server's msg as a toast. A
        // successful reply changes nothing, since the check mark has already moved.
        if(!resultDto.result.success) {
            Util.startToast(resultDto.result.msg);
        }
    }
}
