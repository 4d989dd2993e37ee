/*
 * Screen where the signed-in user writes advice on a post. It receives a PostDtlResponse in the
 * "obj" extra and shows the post's image and comment together with the user's avatar and name, and
 * it collects the advice, buyUrl and address fields. Tapping the image opens it full-size through
 * ActivityHelper. The save menu item calls AddAdviceController, and getRequestAdvice packs the
 * form into a RequestAdvice. MobclickAgent tracks the session and page time between onResume and
 * onPause.
 */
package com.lansatec.dafenba.ui.mark;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.ui.mark.controller.AddAdviceController;
import com.lansatec.dafenba.ui.mark.controller.AddAdviceControllerImpl;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.makeramen.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class AddAdviceActivity extends SherlockFragmentActivity implements AddAdviceView {

    /**
     * These fields are package-private so that the injector class in the same package can assign
     * them.
     */
    @InjectView(R.id.img) ImageView mImageView;
    @InjectView(R.id.comment) TextView mCommentView;
    @InjectView(R.id.author_avatar) RoundedImageView authorAvatar;
    @InjectView(R.id.author_name) TextView authorName;
    @InjectView(R.id.advice) EditText adviceView;
    @InjectView(R.id.buy_url) EditText buyUrl;
    @InjectView(R.id.address) EditText address;

    /**
     * Set in onCreate only when the "obj" extra is present; otherwise it stays null, which
     * getRequestAdvice checks for.
     */
    private PostDtlResponse responsePost;

    private AddAdviceController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is passed as both constructor arguments because it implements
        // AddAdviceView.
        controller = new AddAdviceControllerImpl(this, this);
        setContentView(R.layout.add_advice);
        // Must come after setContentView, because the views are looked up in the activity's
        // content.
        ButterKnife.inject(this);
        configActionBar();

        // The extra arrives as an Object and is cast below, so the caller must have put a
        // PostDtlResponse under "obj".
        Object obj = getIntent().getExtras().get("obj");
        if(obj != null){
            responsePost = (PostDtlResponse)obj;
            setupSuggestion(responsePost);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads responsePost.post at click time; if it has no post or the URL is
                    // empty, the click does nothing.
                    String postImg = responsePost.post == null ? null : Util.getFullImageUrlByName(responsePost.post.getPic());
                    if(!TextUtils.isEmpty(postImg)){
                        ActivityHelper.viewFullImage(AddAdviceActivity.this, postImg);
                    }
                }
            });
        }

    }

    private void configActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.add_suggestion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item id 2 is what onOptionsItemSelected matches to trigger addAdvice.
        menu.add(Menu.NONE, 2, Menu.NONE, "保存")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                controller.addAdvice();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupSuggestion(PostDtlResponse postDtl) {
        // Reads the responsePost field instead of the postDtl parameter, which works because
        // onCreate assigns the field before calling this method.
        Post post = responsePost.post;
        final String postImg =  post == null ? null : Util.getFullImageUrlByName(post.getPic());
        Picasso.with(this).load(postImg).placeholder(R.drawable.avatar_default).into(mImageView);
        mCommentView.setText(post == null ? null : post.getComment());

        // The signed-in user's info comes from SharedPreferences; when there is no user or no
        // avatar, the default avatar image is used.
        UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(this);
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())){
            Picasso.with(this).load(Util.getFullAvatarUrlByName(userInfo.getAvatar())).into(authorAvatar);
        }else{
            Picasso.with(this).load(R.drawable.avatar_default).into(authorAvatar);
        }
        authorName.setText(userInfo == null ? null : userInfo.getSrcName());
    }

    @Override
    public RequestAdvice getRequestAdvice() {
        // Returns null after a toast when no post was loaded or it has none, so callers must check
        // for null. Empty form fields are sent as empty strings.
        RequestAdvice requestAdvice = null;
        if(responsePost != null && responsePost.post != null){
            requestAdvice = new RequestAdvice();
            requestAdvice.userId = SharedPreferencesUtils.getUserId(this);
            requestAdvice.postId = responsePost.post.getId();
            requestAdvice.buyUrl = buyUrl.getText().toString();
            requestAdvice.content = adviceView.getText().toString();
            requestAdvice.address = address.getText().toString();
        }else{
            Util.startToast("数据错误，无法提交...");
        }
        return requestAdvice;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // onPageEnd closes the page timing that onPageStart opened in onResume.
        MobclickAgent.onPageEnd("AddAdvice"); //友盟统计
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AddAdvice"); //友盟统计
    }

    @Override
    protected void onStop() {
        // Removes this activity from CallbackManager's registrations before the activity stops.
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

}
