/*
 * Screen where the signed-in user views and edits their profile. onCreate binds the views, wires
 * click listeners, builds the birthday picker and calls retrieveData, whose response fills the
 * form and records userId and picName. The place, introduction and photo controls start child
 * activities whose results come back through onActivityResult; picked photos are uploaded by
 * UpYunAvatarHelper, which replaces picName. The action bar's completed button builds a User from
 * the form, and updateUser sends it. On success the screen finishes, the stored avatar is updated
 * and an event carrying the saved User is posted on EventBus.
 */
package com.lansatec.dafenba.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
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
import com.lansatec.dafenba.ui.mine.dto.UserDto;
import com.lansatec.dafenba.ui.mine.dto.UserResultDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.ResultDto;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Used both when showing the picker and in onCreate to find a picker fragment restored after
     * recreation.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * Supplies today's date as the picker's initial selection.
     */
    Calendar calendar = null;
    DatePickerDialog datePickerDialog = null;
    private String TAG = "EditInfoActivity";

    @InjectView(R.id.nickname)
    TextView nickNameTv;

    @InjectView(R.id.place)
    EditText placeEdit;

    @InjectView(R.id.placeView)
    View placeView;


    @InjectView(R.id.jianjie)
    View jianjieView;
    @InjectView(R.id.introduct)
    TextView introductTv;

    @InjectView(R.id.sexchoice)
    View sexchoiceView;
    @InjectView(R.id.sex)
    TextView sexTv;

    @InjectView(R.id.birthdayview)
    View birthdayView;
    @InjectView(R.id.birthday)
    TextView birthdayTv;

    // 身高
    @InjectView(R.id.height)
    EditText heightEditText;

    // 体重
    @InjectView(R.id.weight)
    EditText weightEditText;

    // 邮箱
    @InjectView(R.id.email)
    EditText emailText;

    @InjectView(R.id.weixin)
    EditText weixinText;

    @InjectView(R.id.qq)
    EditText qqText;

    @InjectView(R.id.myweibo)
    EditText myweiboEditText;

    @InjectView(R.id.head)
    ImageView headView;
    /**
     * Avatar file name sent on save: empty at first, set from the loaded profile, replaced after a
     * successful upload.
     */
    private String picName = "";

    /**
     * Copied from the loaded profile; it stays 0 if the load fails or has not returned yet, and
     * save sends whatever it holds.
     */
    private long userId;
    private User user;

    /**
     * Request codes for the two photo sources; place and introduction use the literal codes 1 and
     * 2.
     */
    private static final int REQUEST_CODE_PHTO = 11;
    private static final int REQUEST_CODE_SELECT = 13;

    private boolean flag = false;

    @InjectView(R.id.headTop)
    View headTop;

    /**
     * The layout is set before ButterKnife.inject because inject looks the views up in it, and
     * registerForContextMenu on headTop is what lets onClick open the photo menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editinfo);

        ButterKnife.inject(this);

        placeEdit.setOnClickListener(this);
        placeView.setOnClickListener(this);
        jianjieView.setOnClickListener(this);
        sexchoiceView.setOnClickListener(this);

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so the picker is seeded and reports months as 0–11.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setOnDateSetListener(this);

        birthdayView.setOnClickListener(this);

        headTop.setOnClickListener(this);
        registerForContextMenu(headTop);

        // A picker fragment restored by the fragment manager is a different object from the new
        // datePickerDialog, so the listener is attached to it again.
        if (savedInstanceState != null) {
            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(
                    DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }
        }

        retrieveData();

        configActionBar();

    }

    /**
     * Replaces the action bar content with a custom layout whose completed button goes through
     * onClick like the form views.
     */
    @Override
    protected void configActionBar() {
        super.configActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.edit_userinfo_actionbar);
        View button = mActionBar.getCustomView().findViewById(R.id.completed);
        button.setOnClickListener(this);
    }

    /**
     * Month arrives zero-based and is shifted by one, and day and month are zero-padded. For
     * example, year 1990, month 2, day 5 shows "1990-03-05".
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // 日期按 yyyy-MM-dd 显示，保存时去掉 "-"
        String dayText = day < 10 ? "0" + day : String.valueOf(day);
        if (month + 1 < 10) {
            birthdayTv.setText(year + "-" + "0" + (month + 1) + "-" + dayText);
        } else {
            birthdayTv.setText(year + "-" + (month + 1) + "-" + dayText);
        }
    }

    @Override
    public void onStop() {
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 统计时长
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("EditInfo"); // 友盟统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("EditInfo");   // 友盟统计页面
    }

    /**
     * One handler for every registered view plus the action bar button, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        User user;
        switch (view.getId()) {
            // Save: collects every form field into a new User.
            case R.id.completed:
                UserDto userDto = new UserDto();
                user = new User();
                // Any label other than "男", including an empty one, is saved as gender 2.
                if (sexTv.getText().equals("男")) {
                    user.setGender(1);
                } else {
                    user.setGender(2);
                }
                user.setId(userId);
                user.setAvatar(picName);
                user.setAddress(placeEdit.getText().toString());
                user.setIntro(introductTv.getText().toString());
                String nickName = nickNameTv.getText().toString();
                // An empty nickname shows a toast and leaves the switch, so no request is sent.
                if (TextUtils.isEmpty(nickName)) {
                    Util.startToast("昵称不能为空");
                    break;
                } else {
                    user.setSrcName(nickName);
                }
                // Empty height and weight are sent as 0.0. Otherwise Double.valueOf parses the
                // text, and non-numeric text raises NumberFormatException.
                if (heightEditText.getText().toString().equals("")) {
                    user.setTall(0.00);
                } else {
                    user.setTall(Double.valueOf(heightEditText.getText().toString()));
                }
                if (weightEditText.getText().toString().equals("")) {
                    user.setWeight(0.00);
                } else {
                    user.setWeight(Double.valueOf(weightEditText.getText().toString()));
                }


                user.setEmail(emailText.getText().toString());
                user.setWeixin(weixinText.getText().toString());
                // An empty QQ field is sent as null rather than as an empty string.
                if (qqText.getText().toString() != null) {
                    if (qqText.getText().toString().equals("")) {
                        user.setQq(null);
                    } else {
                        user.setQq(qqText.getText().toString());
                    }
                } else {
                    user.setQq(null);
                }

                user.setWeibo(myweiboEditText.getText().toString());
                // Removes every '-' from the displayed date, so "1990-03-05" becomes "19900305"
                // and an empty field becomes "".
                char[] birthday = birthdayTv.getText().toString().toCharArray();
                String result = "";
                for (int s = 0; s < birthday.length; s++) {
                    if (!String.valueOf(birthday[s]).equals("-")) {
                        result += String.valueOf(birthday[s]);
                    }
                }
                user.setBirthday(result);

                userDto.user = user;
                flag = true;
                updateUser(user);
                break;
            // Opens the photo menu built in onCreateContextMenu.
            case R.id.headTop:
                Log.w("xiaoxiexie", "======");
                view.showContextMenu();
                break;
            case R.id.sexchoice:
                // The chosen label is written to sexTv, and save maps it back to a gender number.
                final String[] array = {"男", "女"};
                new AlertDialog.Builder(this)
                        .setItems(array, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sexTv.setText(array[i]);
                                dismissDialog();
                            }
                        }).show();
                break;
            // Both place controls start province selection under request code 1; the chosen city
            // returns as the "cityname" extra.
            case R.id.placeView:
            case R.id.place:
                Intent i = new Intent(this, ProvinceSelectActivity.class);
                startActivityForResult(i, 1);
                break;
            case R.id.jianjie:
                // The current text goes out as "intro", but onActivityResult reads the reply under
                // "intr".
                Intent intent = new Intent(this, IntroductActivity.class);
                intent.putExtra("intro", introductTv.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.birthdayview:
                // Limits the selectable years before each showing.
                datePickerDialog.setYearRange(1960, 2020);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;


        }

    }

    /**
     * Loads the profile of the user id stored in shared preferences. The request is started off
     * the main thread, and a loading dialog stays up until processResult or a failure dismisses it.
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
            }
        };


        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<String, String>();
                // Reads the user id from shared preferences, because the userId field is only set
                // once this response arrives.
                map.put("userId", String.valueOf(SharedPreferencesUtils.readSharedPreferences(DafenbaApplication.instance.getApplicationContext()).getUserId()));
                DafenbaServiceSupport.getInstance(EditInfoActivity.this).userInterface.detailUser(map, userResultDtoCallbackWrapper);
            }
        }).start();

    }

    /**
     * Shows the loading dialog, then sends the user on a new thread. The callback's success or
     * failure path dismisses the dialog.
     */
    private void updateUser(final User user) {
        showLoadingDialog();
        final CallbackWrapper<ResultDto> callback = new CallbackWrapper<ResultDto>(this) {
            @Override
            public void onSuccess(ResultDto resultDto, Response response) {
                // processResult dismisses the dialog and finishes the screen on success, so the
                // local updates below run only when the server reports success.
                processResult(resultDto);
                if (!resultDto.result.success) return;
                UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(EditInfoActivity.this);
                // picName is the loaded avatar, or the one uploaded on this screen.
                userInfo.setAvatar(picName);
                // Rewrites the stored login record with the values just read, changing only the
                // avatar.
                SharedPreferencesUtils.writeSharedPreferences(EditInfoActivity.this, String.valueOf(userInfo.getUserId()),
                        userInfo.getName(), userInfo.getSrcName(), userInfo.getSource(),
                        userInfo.getAvatar(), userInfo.getPassword(), "", userInfo.getLoginToken());

                // Subscribers receive an object whose getUser returns the User exactly as it was
                // sent.
                EventBus.getDefault().post(new UserHomePageFragment.UpdateUserInfoInterface() {
                    @Override
                    public User getUser() {
                        return user;
                    }
                });
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                dismissDialog();
                Log.e(TAG, "failed....");
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                DafenbaServiceSupport.getInstance(EditInfoActivity.this).userInterface.updateUser(user, callback);
            }
        }).start();
    }

    /**
     * Handles the save response: finishes the screen and toasts on success, or shows the server's
     * message otherwise.
     */
    private void processResult(ResultDto result) {
        dismissDialog();
        if (result.result.success) {
            finish();
            Util.startToast("修改资料成功!");
        } else {
            Util.startToast(result.result.msg);
        }
    }

    /**
     * Handles the profile load: fills every form field from the returned user and records the
     * avatar name and id that save will send back.
     */
    private void processResult(UserResultDto userResultDto) {
        dismissDialog();
        if (userResultDto.result.success) {
            user = userResultDto.user;
            // Users with a positive source or a saved nickname show srcName; others show name.
            if (user.getSource() > 0 || !TextUtils.isEmpty(user.getSrcName())) {
                nickNameTv.setText(user.getSrcName());
            } else {
                nickNameTv.setText(user.getName());
            }

            // With no avatar URL the default drawable is shown; otherwise that drawable is used as
            // a placeholder while the URL loads.
            String avatar = Util.getFullAvatarUrlByName(user.getAvatar());
            if (TextUtils.isEmpty(avatar)) {
                Picasso.with(this).load(R.drawable.avatar_default)
                        .into(headView);
            } else {
                Picasso.with(this).load(avatar)
                        .placeholder(R.drawable.avatar_default)
                        .into(headView);
            }
            picName = user.getAvatar();
            userId = user.getId();


            // A gender other than 1 or 2 leaves sexTv showing its layout text.
            if (user.getGender() == 1) {
                sexTv.setText("男");
            } else if (user.getGender() == 2) {
                sexTv.setText("女");
            }

            placeEdit.setText(user.getAddress());
            introductTv.setText(user.getIntro());

            // String.valueOf(0.0) is "0.0", so a zero height shows as an empty field, matching
            // save turning an empty field into 0.0. A height of 175.0 shows as "175.0".
            if (String.valueOf(user.getTall()).equals("0.0")) {
                heightEditText.setText("");
            } else {
                heightEditText.setText(String.valueOf(user.getTall()));
            }

            if (String.valueOf(user.getWeight()).equals("0.0")) {
                weightEditText.setText("");
            } else {
                weightEditText.setText(String.valueOf(user.getWeight()));
            }


            // Inserts '-' after the 4th and 6th characters, turning "19900305" into "1990-03-05";
            // a null or empty birthday gives "". This reverses the stripping done on save.
            char[] birthday = TextUtils.isEmpty(user.getBirthday()) ? new char[0] : user.getBirthday().toCharArray();
            String result = "";
            for (int s = 0; s < birthday.length; s++) {
                result += String.valueOf(birthday[s]);
                if ((s == 3) || (s == 5)) {
                    result += "-";
                }
            }


            birthdayTv.setText(result);
            emailText.setText(user.getEmail());
            weixinText.setText(user.getWeixin());
            qqText.setText(user.getQq());
            myweiboEditText.setText(user.getWeibo());
        } else {
            Util.startToast(userResultDto.result.msg);
        }
    }


    /**
     * Code 1 returns a city, code 2 an introduction, and both photo codes start an avatar upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child returns here before any request code is handled.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 1:
                if (data != null) {
                    String cityname = data.getStringExtra("cityname");
                    placeEdit.setText(cityname);
                }
                break;
            case 2:
                if (data != null) {
                    String intro = data.getStringExtra("intr");
                    introductTv.setText(intro);
                }
                break;
            // The helper constructor reads data.getData() right away, so this path relies on the
            // photo activity returning an Intent.
            case REQUEST_CODE_PHTO:
                UpYunAvatarHelper upYunAvatarHelper = new UpYunAvatarHelper(EditInfoActivity.this, data);
                upYunAvatarHelper.execute();
                break;
            case REQUEST_CODE_SELECT:
                UpYunAvatarHelper upYunSelectHelper = new UpYunAvatarHelper(EditInfoActivity.this, data);
                upYunSelectHelper.execute();
                break;
            default:
                break;
        }
    }

    /**
     * Item ids 1 and 2 match the cases in onContextItemSelected; id 3 has no case and only closes
     * the menu.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 1, "拍照");
        menu.add(0, 2, 2, "从手机相册选择");
        menu.add(0, 3, 3, "取消");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                takePhoto(false);
                break;
            case 2:
                takePhoto(true);
                break;
            default:
                break;

        }
        return super.onContextItemSelected(item);

    }

    /**
     * The flag travels as the "choosePhoto" extra and picks the request code: true means the
     * gallery, false means the camera.
     */
    public void takePhoto(boolean selecteSystemPic) {
        Intent intent = new Intent(EditInfoActivity.this, TakePhotoActivity.class);
        intent.putExtra("choosePhoto", selecteSystemPic);
        if (selecteSystemPic) {
            startActivityForResult(intent, REQUEST_CODE_SELECT);    //从相册选择
        } else {
            startActivityForResult(intent, REQUEST_CODE_PHTO);      //拍照
        }

    }

    /**
     * Set by the upload on the background thread and read in onPostExecute once it succeeds.
     */
    public String fileName;

    /**
     * Uploads the picked image off the main thread behind a progress dialog, then on success makes
     * it the avatar that the next save sends.
     */
    class UpYunAvatarHelper extends AsyncTask<Void, Void, Boolean> {
        private Uri uri;
        private String path;
        private Dialog dialog;
        private Intent data;
        private int width;
        private int height;
        private boolean uploaded;
        private Context context;

        /**
         * Decodes only the image bounds (inJustDecodeBounds), so no pixels are loaded while width
         * and height are read on the calling thread.
         */
        public UpYunAvatarHelper(Context context, Intent data) {
            this.uri = data.getData();
            this.path = uri.getPath();
            this.data = data;
            this.context = context;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.getData().getPath(), options);
            height = options.outHeight;
            width = options.outWidth;
        }

        @Override
        protected void onPreExecute() {
            dialog = Util.showProgressDialog(context, "上传中....");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The upload name is the MD5 of the file content plus ".png", so the same image always
            // gets the same name. If hashing fails, the current time in milliseconds is used
            // instead.
            try {
                path = UpYun.md5(new File(path)) + ".png";
            } catch (IOException e) {
                path = System.currentTimeMillis() + ".png";
            }
            try {
                fileName = new File(path).getName();
                // Uploads from the original URI path under the computed name; an IOException is
                // logged and counts as failure.
                uploaded = UpYunPicUtil.WriteFile(uri.getPath(),
                        fileName, 1);
                return uploaded;
            } catch (IOException e) {
                Log.e("UpYunHelper", "upload upyun error:", e);
                return false;
            }
        }

        /**
         * On success picName switches to the uploaded name and the new image is shown from
         * AVATART_URL + fileName. The dialog is dismissed either way.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                picName = fileName;
                Picasso.with(EditInfoActivity.this)
                        .load(UpYunPicUtil.AVATART_URL + fileName)
                        .into(headView);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
