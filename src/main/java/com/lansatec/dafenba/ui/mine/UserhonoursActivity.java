/*
 * Shows a user's medals and total amount by querying the server twice from worker threads, once
 * for the medal list and once for the honor total. Each medal named in the reply switches its icon
 * to the enabled drawable, and the total fills amountView. When the viewed id matches the stored
 * user id, the own-user titles are used and the amount row becomes clickable, opening
 * DecibelEventActivity.
 */
package com.lansatec.dafenba.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.MedalListDto;
import com.lansatec.dafenba.ui.mine.dto.UserHonorDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserhonoursActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.dafenmaster)
    ImageView dafenmasterIV;
    @InjectView(R.id.sharemaster)
    ImageView sharemasterIv;
    @InjectView(R.id.advicemaster)
    ImageView advicemasterIv;
    @InjectView(R.id.amount_title)
    TextView amountTitle;//粉贝数量title
    @InjectView(R.id.fenbeiamout)
    LinearLayout fenbeiamoutView;//粉贝数量选项
    @InjectView(R.id.right_direction)
    ImageView rightDirection;//分贝数量右向箭头
    @InjectView(R.id.amout)
    TextView amountView;
    private long userId;
    private String TAG ="MyhonoursActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_honours);
        ButterKnife.inject(this);
        // Each icon is sized as a third of the page width minus Util.dip2px(this, 60); for
        // example, 1080 minus 180 leaves 900, so each icon is 300 by 300.
        int width = ((DafenbaApplication) getApplication()).getPageWidth()-Util.dip2px(this,60);
        int imgViewWidth = width/3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgViewWidth,imgViewWidth);
        // All three icons share one params object, and the margins and padding here are raw pixel
        // values.
        params.setMargins(20,20,20,20);
        dafenmasterIV.setLayoutParams(params);
        dafenmasterIV.setPadding(30,30,30,30);
        sharemasterIv.setLayoutParams(params);
        sharemasterIv.setPadding(30,30,30,30);
        advicemasterIv.setLayoutParams(params);
        advicemasterIv.setPadding(30,30,30,30);
        // A missing extra gives 0; only a match with the stored id makes the amount row clickable
        // and shows its arrow.
        userId = getIntent().getLongExtra("user_id",0);
        if (userId ==  SharedPreferencesUtils.getUserId(this)){//用户自己查看
         fenbeiamoutView.setOnClickListener(this);
            rightDirection.setVisibility(View.VISIBLE);
        }
        else {//用户看其他人
          rightDirection.setVisibility(View.GONE);
        }
        // Both requests start before configActionBar, and their replies arrive independently;
        // mActionBar is used only after configActionBar has run.
        retrieveMedalData(String.valueOf(userId));
        retrieveHonor(String.valueOf(userId));
        configActionBar();
        if (SharedPreferencesUtils.getUserId(this)==userId){
            mActionBar.setTitle(getResources().getString(R.string.honours));
            amountTitle.setText(getResources().getString(R.string.fenbeiamount));
        }else {
            mActionBar.setTitle(getResources().getString(R.string.otherhonours));
            amountTitle.setText(getResources().getString(R.string.othersfenbeiamount));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("UserHonour");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("UserHonour");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Reached only when viewing the own user, since the listener is set only in that case.
            case R.id.fenbeiamout://点击粉贝数量跳转到粉贝事件详情页面
                Intent intent = new Intent(this,DecibelEventActivity.class);
                intent.putExtra("user_id",userId);
                startActivity(intent);
            break;
        }
    }

    /**
     * A failure is only logged, leaving all three medal icons as the layout drew them.
     */
    private void retrieveMedalData(final String userId){
        CallbackWrapper<MedalListDto> callback = new CallbackWrapper<MedalListDto>(
                this) {
            @Override
            public void onSuccess(MedalListDto medalListDto, Response response) {
                processResult(medalListDto);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
             Log.e(TAG,"failed....");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<String,String>();
                map.put("userId",userId);
                DafenbaServiceSupport.getInstance(UserhonoursActivity.this).userInterface.listMedal(map,callback);
            }
        }).start();

    }

    private void retrieveHonor(final String userId){
        CallbackWrapper<UserHonorDto> callback = new CallbackWrapper<UserHonorDto>(this) {
            @Override
            public void onSuccess(UserHonorDto userHonorDto, Response response) {
                // Concatenating with an empty string makes a CharSequence, so the text form of
                // setText is used whatever numeric type totalDb has.
                amountView.setText(""+userHonorDto.userHonor.totalDb);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                Log.e(TAG,"failed....");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String,String> map = new HashMap<String,String>();
                map.put("userId",userId);
                DafenbaServiceSupport.getInstance(UserhonoursActivity.this).userInterface.loadUserHonor(map,callback);
            }
        }).start();

    }

    /**
     * Matches each medal by its exact name: unknown names are skipped, repeats just set the same
     * drawable again, and a null list changes nothing. A failed result shows its message as a
     * toast.
     */
    private void processResult(MedalListDto medalListDto){
        if (medalListDto.result.success){
            //更改勋章颜色
            if (medalListDto.medals!=null){
                for (int i = 0;i<medalListDto.medals.size();i++){
                    String name = medalListDto.medals.get(i).getName();
                    if ("打分达人".equals(name)){//打分达人
                        dafenmasterIV.setImageDrawable(getResources().getDrawable(R.drawable.grademaster_enable));
                    }else if ("分享达人".equals(name)){//分享达人
                        sharemasterIv.setImageDrawable(getResources().getDrawable(R.drawable.sharemaster_enable));
                    }else if ("建议达人".equals(name)){//建议达人
                        advicemasterIv.setImageDrawable(getResources().getDrawable(R.drawable.advicemaster_enable));
                    }

                }
            }
        }else {
            Util.startToast(medalListDto.result.msg);
        }
    }
}
