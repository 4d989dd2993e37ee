/*
 * Lets the user replace their avatar: it loads the user's details to show the current picture,
 * opens TakePhotoActivity to shoot or pick an image, uploads the returned file, then saves the
 * user with the new file name. Loading and saving each run from a new thread with a
 * CallbackWrapper, while the upload runs in the UpYunAvatarHelper task behind a progress dialog.
 * Two fields are shared: user, set only by a successful load, and fileName, written by the upload
 * and reused to redraw the picture. The save runs only when the upload succeeded and the user had
 * already loaded.
 */
package com.lansatec.dafenba.ui.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.actionbarsherlock.app.ActionBar;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.photosys.activity.TakePhotoActivity;
import com.lansatec.dafenba.photosys.helper.UpYun;
import com.lansatec.dafenba.photosys.helper.UpYunPicUtil;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mine.dto.UserResultDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditAvatarActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.head)
    ImageView headIv;
    @InjectView(R.id.photo)
    Button photoIv;
    @InjectView(R.id.picture)
    Button pictureIv;
    /**
     * Null until detailUser answers with success; while null, a finished upload is not saved to
     * the server.
     */
    private User user;
    /**
     * Name of the last uploaded file, empty before any upload; drawn relative to AVATART_URL on
     * resume and after a result.
     */
    public String fileName = "";

    private static final int REQUEST_CODE_PHTO = 11;
    private static final int REQUEST_CODE_SELECT = 13;
    private String TAG = "EditAvatarActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editavatar);
        getSupportActionBar().setTitle("修改头像");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        ButterKnife.inject(this);
        photoIv.setOnClickListener(this);
        pictureIv.setOnClickListener(this);
        retrieveData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo:
                takePhoto(false);

                break;
            case R.id.picture:
                takePhoto(true);
                break;

        }

    }

    /**
     * The flag is both sent as the choosePhoto extra and used to pick the request code, so each
     * result arrives under its own code.
     */
    public void takePhoto(boolean selecteSystemPic) {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        intent.putExtra("choosePhoto", selecteSystemPic);
        if (selecteSystemPic) {
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            startActivityForResult(intent, REQUEST_CODE_PHTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // A cancelled result returns before any upload, and before super.onActivityResult.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT:
                // The helper's constructor reads data.getData() at once, so a non-cancelled result
                // must carry an image Uri.
                UpYunAvatarHelper upYunAvatarHelper = new UpYunAvatarHelper(this, data);
                upYunAvatarHelper.execute();
                // execute only starts the task, so fileName here still holds the previous upload's
                // name, or is empty on the first; the new picture is drawn by onPostExecute.
                if (fileName != null && !fileName.equals("")) {
                    Picasso.with(EditAvatarActivity.this)
                            .load(UpYunPicUtil.AVATART_URL + fileName)
                            .into(headIv);

                }
                break;
            case REQUEST_CODE_PHTO:
                UpYunAvatarHelper upYunPhotoHelper = new UpYunAvatarHelper(this, data);
                upYunPhotoHelper.execute();
                if (fileName != null && !fileName.equals("")) {
                    Picasso.with(EditAvatarActivity.this)
                            .load(UpYunPicUtil.AVATART_URL + fileName)
                            .into(headIv);

                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the last uploaded avatar, if any, whenever the screen returns.
        if (fileName != null && !fileName.equals("")) {
            Picasso.with(EditAvatarActivity.this)
                    .load(UpYunPicUtil.AVATART_URL + fileName)
                    .into(headIv);

        }
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EditAvatar");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditAvatar");
    }

    /**
     * Uploads the image at the result's Uri path under a new name; it runs once per execute and
     * owns the progress dialog for that upload.
     */
    class UpYunAvatarHelper extends AsyncTask<Void, Void, Boolean> {

        private Uri uri;
        private String path;
        private boolean uploaded;
        private Context context;
        private Intent data;
        private int width;
        private int height;
        private Dialog dialog;

        public UpYunAvatarHelper(Context context, Intent data) {
            this.uri = data.getData();
            this.path = uri.getPath();
            this.data = data;
            this.context = context;
            // 通过此方法来获取图片实际的大小
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded, so no pixels are loaded; outWidth and outHeight
            // hold the size, or -1 when decoding fails.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.getData().getPath(), options);
            // 得到图片的宽，高

            this.height = options.outHeight;
            this.width = options.outWidth;
        }

        protected void onPreExecute() {
            dialog = Util.showProgressDialog(context, "上传中....");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Names the upload from UpYun.md5 of the file plus .png; if that throws, the
                // current millisecond count plus .png is used instead.
                path = UpYun.md5(new File(path)) + ".png";
            } catch (IOException e) {
                path = System.currentTimeMillis() + ".png";
            }
            try {

                // Written on the background thread into the activity's field, which onResume and
                // onActivityResult later read on the UI thread.
                fileName = new File(path).getName();
                // Reads from the original Uri path, not from path, which by now holds only the new
                // name.
                uploaded = UpYunPicUtil.WriteFile(uri.getPath(), fileName, 1);
                return uploaded;
            } catch (IOException e) {
                Log.e("UpYunHelper", "upload upyun error:", e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The avatar is updated and saved only when the upload succeeded and the user details
            // have loaded; otherwise nothing is sent.
            if (result && user != null) {
                Picasso.with(EditAvatarActivity.this).load(UpYunPicUtil.AVATART_URL + fileName).into(headIv);
                user.setAvatar(fileName);
                updateUser();
            }
            // Closed on every outcome, success or not.
            if(dialog != null){
                dialog.dismiss();
            }


        }
    }

    @Override
    public void onStop() {
        CallbackManager.getInstance().unregister(EditAvatarActivity.this);
        super.onStop();
    }


    /**
     * Shows the loading dialog, then asks the server for the stored user's details from a new
     * thread; processResult or onFailed closes the dialog.
     */
    private void retrieveData() {
        showLoadingDialog();
        final CallbackWrapper<UserResultDto> userResultDtoCallbackWrapper = new CallbackWrapper<UserResultDto>(this) {
            @Override
            public void onSuccess(UserResultDto userResultDto, Response response) {

                processResult(userResultDto);
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                dismissDialog();
                Log.e(TAG, "failed....");
                Util.startToast("网络原因,请稍后再试~");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                // The user id comes from the stored login data and is sent as a string.
                map.put("userId", String.valueOf(SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext()).getUserId()));
                DafenbaServiceSupport.getInstance(EditAvatarActivity.this).userInterface.detailUser(map, userResultDtoCallbackWrapper);
            }
        }).start();
    }

    /**
     * Saves the loaded user with its new avatar, and on success keeps the avatar in the stored user.
     */
    private void updateUser() {
        final CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
            @Override
            public void onSuccess(ResultDto resultDto, Response response) {
                if (resultDto.result.success) {
                    UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(EditAvatarActivity.this);
                    // Rewrites the stored login data with the same values except the avatar, which
                    // comes from user, and an empty seventh argument.
                    SharedPreferencesUtils.writeSharedPreferences(EditAvatarActivity.this, String.valueOf(userInfo.getUserId()),
                            userInfo.getName(), userInfo.getSrcName(), userInfo.getSource(),
                            user.getAvatar(), userInfo.getPassword(), "", userInfo.getLoginToken());
                } else {
                    Util.startToast(resultDto.result.msg);
                }
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                // A failed save is only logged; the user sees no message.
                Log.e(TAG, "failed....");
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(EditAvatarActivity.this).userInterface.updateUser(user, callback);
            }
        }).start();
    }

    /**
     * Closes the loading dialog, keeps the returned user and draws its avatar; a server-reported
     * failure shows its message and leaves user unset.
     */
    private void processResult(UserResultDto userResultDto) {
        dismissDialog();
        if (userResultDto.result.success) {

            user = userResultDto.user;
            if (user.getAvatar().startsWith("http://")) {
                Picasso.with(EditAvatarActivity.this)
                        .load(user.getAvatar())
                        .placeholder(getResources().getDrawable(R.drawable.avatar_default))
                        .into(headIv);
            } else {
                Picasso.with(EditAvatarActivity.this)
                        .load(UpYunPicUtil.AVATART_URL + user.getAvatar())
                        .placeholder(getResources().getDrawable(R.drawable.empty_photo))
                        .into(headIv);
            }
        } else {
            Util.startToast(userResultDto.result.msg);
        }
    }


}
