/*
 * Form for posting a photo. onCreate reads the picture path, file name and size from the intent,
 * previews the image, and shows logged-in experts a choice between grade and show posts. The send
 * button in the custom titlebar makes sure the user is logged in. Then doAction builds a
 * PostAddRequest from the form, the extras and the stored location and sends it through addPost.
 * On success the success screen opens with the photo and the returned points and this screen
 * finishes; on failure only the progress indicator is dismissed.
 */
package com.lansatec.dafenba.photosys.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.ActionBar;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.request.PostAddRequest;
import com.lansatec.dafenba.common.bean.http.response.PostAddResponse;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.InputItem;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.photo.PhotoSuccessActivity;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FillPhotoInfoActivity extends BaseActivity {

    @InjectView(R.id.post_type)
    RadioGroup postTypeGrp;
    @InjectView(R.id.type_grade)
    RadioButton typeGradeRadio;
    @InjectView(R.id.type_show)
    RadioButton typeShowRadio;
    @InjectView(R.id.detail_content)
    LinearLayout detailContentLayout;

    @InjectView(R.id.more_icon)
    ImageView moreIcon;

    @InjectView(R.id.img)
    ImageView imgView;

    @InjectView(R.id.comment)
    EditText commentView;

    @InjectView(R.id.detail_name)
    InputItem detailNameItem;

    @InjectView(R.id.detail_brand)
    InputItem detailBrandItem;
    @InjectView(R.id.detail_texture)
    InputItem detailTextureItem;
    @InjectView(R.id.detail_highlight)
    InputItem detailHighLightItem;

    /**
     * Set only when the uri_path extra is non-empty; otherwise uri and picName stay null and width
     * and height stay 0.
     */
    private Uri uri;
    private int width;
    private int height;

    private String picName;
    private UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_photo_info);
        ButterKnife.inject(this);
        configActionBar();

        // getExtras() must not be null here; a missing or empty path skips the preview.
        String path = getIntent().getExtras().getString("uri_path");
        if (!TextUtils.isEmpty(path)) {
            uri = Uri.fromFile(new File(path));
            picName = getIntent().getExtras().getString("file_name");
            this.width = getIntent().getExtras().getInt("width", 0);
            this.height = getIntent().getExtras().getInt("height", 0);
            Picasso.with(this).load(uri).into(imgView);
        }

        userService = JApplication.getJContext().getServiceByInterface(UserService.class);
        // Only logged-in experts see the type group, with grade pre-checked; everyone else posts
        // as grade.
        if (userService.isLogin() && userService.isExpert()) {
            postTypeGrp.setVisibility(View.VISIBLE);
            typeGradeRadio.setChecked(true);
        } else {
            postTypeGrp.setVisibility(View.GONE);
        }
    }

    @Override
    protected void configActionBar() {
        super.configActionBar();

        mActionBar.setDisplayShowCustomEnabled(true);// 自定义title
        mActionBar.setDisplayShowTitleEnabled(false);// 是否显示系统自带的title
        Titlebar titlebar = new Titlebar(this);
        titlebar.setTitle(R.string.post_photo);
        titlebar.setOperation(R.string.send);
        // Takes the title view's own FrameLayout params, sets the left margin to zero and applies
        // them to the whole titlebar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titlebar.getTitleView().getLayoutParams();
        params.leftMargin = 0;
        titlebar.setLayoutParams(params);
        titlebar.setOperationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // configActionBar runs before onCreate sets userService, which works only because
                // this listener reads the field later, when send is pressed.
                if (!userService.isLogin()) {
                    userService.login(FillPhotoInfoActivity.this, new UserService.LoginCallback() {
                        @Override
                        public void onLogin(UserService.LoginResult result) {
                            // After login, a non-expert posts at once, while an expert is first
                            // shown the type choice and has to press send again.
                            if (result.isSuccess()) {
                                if (!userService.isExpert()) {
                                    doAction();
                                } else {
                                    postTypeGrp.setVisibility(View.VISIBLE);
                                    typeGradeRadio.setChecked(true);
                                }
                            }
                        }
                    });
                } else {
                    doAction();
                }
            }
        });

        // MATCH_PARENT in both directions lets the titlebar fill the action bar's custom view
        // area.
        ActionBar.LayoutParams params2 = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        mActionBar.setCustomView(titlebar, params2);
    }

    private void doAction() {
        final PostAddRequest postAddRequest = constructRequestVo();
        // The show flag needs the group visible and show checked; a hidden group, as for
        // non-experts, always gives grade.
        if (postTypeGrp.getVisibility() == View.VISIBLE && typeShowRadio.isChecked()) {
            postAddRequest.flag = PostType.SHOW.getType();
        } else {
            postAddRequest.flag = PostType.GRADE.getType();
        }

        // The progress indicator is dismissed in both callbacks, so every outcome of addPost
        // clears it.
        showProgress();
        DafenbaServiceSupport.getInstance(this).postInterface.addPost(postAddRequest, new CallbackWrapper<PostAddResponse>(FillPhotoInfoActivity.this) {
            @Override
            public void onSuccess(PostAddResponse postAddResponse, Response response) {
                dismissProgress();
                Intent intent = new Intent(FillPhotoInfoActivity.this, PhotoSuccessActivity.class);
                // Passes the photo uri, the returned decibel points and the request itself, with the
                // new post's id, to the success screen.
                intent.putExtra("uri", uri);
                intent.putExtra("decibel", postAddResponse.decibel.getPoint());
                postAddRequest.id = postAddResponse.id;
                intent.putExtra("post", postAddRequest);
                startActivity(intent);
                // Finishing removes the form, so going back from the success screen skips it.
                finish();
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                dismissProgress();
            }
        });
    }

    @OnClick(R.id.detail_header)
    public void showDetail() {
        // A collapsed section shows arrow_up and an expanded one shows arrow_down.
        if (detailContentLayout.getVisibility() == View.VISIBLE) {
            detailContentLayout.setVisibility(View.GONE);
            moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
        } else {
            detailContentLayout.setVisibility(View.VISIBLE);
            moreIcon.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
        }
    }

    /**
     * Copies the form fields as they are now, with the user id from UserService. Location index 0
     * is longitude and index 1 is latitude, so a stored pair {"120.5", "30.2"} gives longitude
     * 120.5 and latitude 30.2. Double.valueOf throws on a null or non-numeric entry.
     */
    private PostAddRequest constructRequestVo() {
        PostAddRequest postAddRequest = new PostAddRequest();
        postAddRequest.pic = picName;
        postAddRequest.picH = height;
        postAddRequest.picW = width;
        postAddRequest.comment = commentView.getText().toString();
        postAddRequest.title = detailNameItem.getValue();
        postAddRequest.brand = detailBrandItem.getValue();
        postAddRequest.texture = detailTextureItem.getValue();
        postAddRequest.highlight = detailHighLightItem.getValue();
        postAddRequest.userId = userService.getUserId();
        postAddRequest.longitude = Double.valueOf(SharedPreferencesUtils.readLocation(this)[0]);
        postAddRequest.latitude = Double.valueOf(SharedPreferencesUtils.readLocation(this)[1]);

        return postAddRequest;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); //统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call above, so the analytics agent sees each span in which this
        // screen is visible.
        MobclickAgent.onResume(this);
    }
}
