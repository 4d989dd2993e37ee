/*
 * Runs third-party sign-in for three social platforms, then logs the result into the app's own
 * account service. A button click starts OAuth through the shared UMSocialService. The platform
 * profile map is turned into a User, and login posts it to loginSNSUser on a background thread.
 * processResult then stores the account, refreshes options, broadcasts login events and closes the
 * screen through processKey. The source field carries the platform code from the profile handler
 * to saveUser, and key, read from the launching intent, picks the exit path; startLogin runs on
 * create and finishLogin only on the default exit.
 */
package com.lansatec.dafenba.usersys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.igexin.sdk.PushManager;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.discover.DafenMasterActivity;
import com.lansatec.dafenba.ui.discover.ShareMasterActivity;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mine.dto.OptionListDto;
import com.lansatec.dafenba.ui.mine.dto.UserResultDto;
import com.lansatec.dafenba.usersys.service.UserServiceImpl;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener{
      /**
       * Filled by ButterKnife.inject in onCreate after setContentView; click listeners are
       * attached right after, so the binding must happen first.
       */
      @InjectView(R.id.weibologin) Button weibologin;
      @InjectView(R.id.qqlogin) Button qqlogin;
      @InjectView(R.id.weixinglogin) Button weixinglogin;
      /**
       * Tag of the screen that opened this one; it stays empty when the intent has no extras,
       * which sends processKey to its default branch that also calls finishLogin.
       */
      public String key = "";
      /**
       * One social service shared by all three platforms; the QZONE and WEIXIN branches install a
       * new SSO handler on every click, and onActivityResult looks the handler up again by request
       * code.
       */
      UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login",RequestType.SOCIAL);
      /**
       * Platform code written by each profile handler (1 QZONE, 2 SINA, 3 WEIXIN) and read later
       * by processResult when saving the account, so it reflects the last profile that reached
       * login.
       */
      private int source;
      private UserServiceImpl mUserServiceImpl;
      private String TAG = "ThirdLoginActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Fetched first because startLogin here, and saveUser, getUserId and finishLogin later,
        // all go through this service.
        mUserServiceImpl = JApplication.getJContext().getServiceByInterface(UserService.class);
        mUserServiceImpl.startLogin(this);//设置状态为正在登录中
        setContentView(R.layout.activity_thirdlogin);
        ButterKnife.inject(this);
        weibologin.setOnClickListener(this);
        qqlogin.setOnClickListener(this);
        weixinglogin.setOnClickListener(this);
        Intent intent = getIntent();
        if(intent.getExtras() != null ){
           key = intent.getExtras().getString("key");
        }
    }
    
    @Override
    public void onStop() {
        // Runs before super.onStop() each time the screen stops, so this activity is dropped from
        // CallbackManager whenever it leaves the foreground.
        CallbackManager.getInstance().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ThirdPartyLogin");
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟统计
         */
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ThirdParkLogin");
    }

    @Override
	public void onClick(View view) {
		// Each branch authorizes with one platform, then fetches the profile map on success and
		// maps that platform's keys onto a User before calling login.
		switch(view.getId()){
		case R.id.weibologin:
	         mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				
				@Override
				public void onStart(SHARE_MEDIA platform) {
			       
				}
				@Override
				public void onError(SocializeException e,
						SHARE_MEDIA platform) {
				   
			   }
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
			    // The profile is requested only when the authorization bundle holds a non-empty
			    // uid; a null bundle or a missing uid shows the failure toast instead.
			    if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					//uid不为空，获取用户信息
			    	mController.getPlatformInfo(ThirdLoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
						 
						}
						
						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Only status 200 with a map counts as a profile; any other status is
							// shown in a toast.
							if(status == 200 && info != null){
								StringBuilder sb = new StringBuilder();
								Set<String> keys = info.keySet();
								User user = new User();
								// Keys are visited in the map's own order, and each recognized key
								// sets one User field; access_token is stored as the token but
								// left out of the logged text in sb.
								for(String key : keys){
									if(!key.equals("access_token")){
										sb.append(key+"="+ info.get(key).toString()+"\r\n");
									}
									if(key.equals("location")){
										user.setAddress(info.get(key).toString());
									}
									if(key.equals("description")){
									}
									if(key.equals("gender")){
										// Only the value "1" maps to 1; any other value, for
										// example "0", maps to 2.
										if(info.get(key).toString().equals("1")){
											user.setGender(1);
										}else{
											user.setGender(2);
										}
									}
									if(key.equals("screen_name")){
										user.setSrcName(info.get(key).toString());
									}
									if(key.equals("profile_image_url")){
										user.setAvatar(info.get(key).toString());
									}
									if (key.equals("access_token")){
										user.setToken(info.get(key).toString());
									}
									if(key.equals("uid")){
										user.setSrcAcc(info.get(key).toString());
									}
									// Assigned on every key, so after a non-empty map source is 2
									// and the User carries the same code.
									source = 2;
									user.setSource(source);
								}
								Log.w("TestData", sb.toString());
								login(user);
								
							} else{
								Log.d("TestData","发生错误："+status);
								Toast.makeText(ThirdLoginActivity.this, "发生错误"+status, Toast.LENGTH_SHORT).show();
							}
							
						}
					} );
					 
				} else {
					Toast.makeText(ThirdLoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onCancel(SHARE_MEDIA platform) {
			    
			}
           });
             break;
		case R.id.weixinglogin:
			//微信
            String appId = "YOUR_WEIXIN_APP_ID";
            String appSecret = "YOUR_WEIXIN_APP_SECRET";
            // The WEIXIN handler is built, registered and installed as the controller's SSO
            // handler on each click, before doOauthVerify, so onActivityResult can find it.
            UMWXHandler wxHandler = new UMWXHandler(ThirdLoginActivity.this,appId,appSecret);
            wxHandler.addToSocialSDK();
            mController.getConfig().setSsoHandler(wxHandler);  
            mController.doOauthVerify(ThirdLoginActivity.this,SHARE_MEDIA.WEIXIN,new SocializeListeners.UMAuthListener(){
                   @Override
                   public void onComplete(Bundle value, SHARE_MEDIA platform) {
                       // The profile is requested for any completed authorization; the bundle
                       // itself is not read here.
                       mController.getPlatformInfo(ThirdLoginActivity.this,SHARE_MEDIA.WEIXIN,new SocializeListeners.UMDataListener(){

                           @Override
                           public void onStart() {
                               Toast.makeText(ThirdLoginActivity.this, "登陆中...", Toast.LENGTH_SHORT).show();
                           }

                           @Override
                           public void onComplete(int status, Map<String, Object> info) {
                        	   if(status == 200 && info != null){
									StringBuilder sb = new StringBuilder();
									Set<String> keys = info.keySet();
									User user = new User();
									for(String key : keys){
										if(!key.equals("access_token")){
											sb.append(key+"="+ info.get(key).toString()+"\r\n");
										}
										// WEIXIN uses its own key names: sex, nickname and
										// headimgurl; openid becomes the token and unionid the
										// source account.
										if(key.equals("sex")){
											if(info.get(key).toString().equals("1")){
											    //男
												user.setGender(1);
											}else{
												user.setGender(2);
											}
										}
										if(key.equals("nickname")){
											user.setSrcName(info.get(key).toString());
										}
										if(key.equals("headimgurl")){
											user.setAvatar(info.get(key).toString());
										}
										if (key.equals("openid")){
											user.setToken(info.get(key).toString());
										}
										if(key.equals("unionid")){
											user.setSrcAcc(info.get(key).toString());
										}
										// Same per-key assignment as in the SINA branch, giving
										// source 3.
										source = 3;
										user.setSource(source);
									}
									Log.w("TestData", sb.toString());
									login(user);
									Log.d("TestData",sb.toString());
								} else{
									Log.d("TestData","发生错误："+status);
								}
                           }
                       });
                   }

                   @Override
                   public void onCancel(SHARE_MEDIA platform) {
                       Toast.makeText(ThirdLoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                   }

                   @Override
                   public void onError(SocializeException e, SHARE_MEDIA platform) {
                       Toast.makeText(ThirdLoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                   }

                   @Override
                   public void onStart(SHARE_MEDIA platform) {                       
                   }
               });
            break;
		case R.id.qqlogin:
			//qq登录
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,"YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");
			qZoneSsoHandler.addToSocialSDK();
			mController.getConfig().setSsoHandler(qZoneSsoHandler);
            mController.doOauthVerify(ThirdLoginActivity.this,SHARE_MEDIA.QZONE,new SocializeListeners.UMAuthListener(){
                   @Override
                   public void onComplete(Bundle value, SHARE_MEDIA platform) {
                       mController.getPlatformInfo(ThirdLoginActivity.this,SHARE_MEDIA.QZONE,new SocializeListeners.UMDataListener(){

                           @Override
                           public void onStart() {
                        	   Util.startToast("登录中....");
                           }

                           @Override
                           public void onComplete(int status, Map<String, Object> info) {
                        	   if(status == 200 && info != null){
									StringBuilder sb = new StringBuilder();
									Set<String> keys = info.keySet();
									User user = new User();
									for(String key : keys){
										if(!key.equals("access_token")){
											sb.append(key+"="+ info.get(key).toString()+"\r\n");
										}
										// QZONE reports gender as text, so only 男 maps to 1 and
										// every other value maps to 2.
										if(key.equals("gender")){
											if(info.get(key).toString().equals("男")){
											    //男
												user.setGender(1);
											}else{
												user.setGender(2);
											}
										}
										if(key.equals("screen_name")){
											user.setSrcName(info.get(key).toString());
										}
										if(key.equals("profile_image_url")){
											user.setAvatar(info.get(key).toString());
										}
										if (key.equals("access_token")){
											user.setToken(info.get(key).toString());
										}
										if(key.equals("uid")){
											user.setSrcAcc(info.get(key).toString());
										}
										// Source 1 marks QZONE, set per key as in the other
										// branches.
										source = 1;
										user.setSource(source);
									}
									Log.w("TestData", sb.toString());
									login(user);
									Log.d("TestData",sb.toString());
								} else{
									Log.d("TestData","发生错误："+status);
								}
                           }
                       });
                   }

                   // Cancel and error are silent for QZONE; no toast is shown.
                   @Override
                   public void onCancel(SHARE_MEDIA platform) {
                   }

                   @Override
                   public void onError(SocializeException e, SHARE_MEDIA platform) {
                   }

                   @Override
                   public void onStart(SHARE_MEDIA platform) {                       
                   }
               });
            break;
		}

	}
    
    /**
     * 授权回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	//适用于单点登录
    	super.onActivityResult(requestCode, resultCode, data);  
    	
    	// The handler registered for this request code receives the result, so the UMAuthListener
    	// given to doOauthVerify can fire; a result with no matching handler is ignored.
    	UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);  
    	
    	if (ssoHandler != null) {  
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);  
    	}  
        
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        // Back is consumed and routed through processKey, so leaving without signing in takes the
        // same exit path as a successful login, including finishLogin when key is unrecognized.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            processKey(key);
            ret = true;
        }else{
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }
    
    private void login(final User user) {
    	// The dialog is dismissed in processResult on any server reply, or in onFailed.
    	this.showLoadingDialog();
    	
		final CallbackWrapper<UserResultDto> callback = new CallbackWrapper<UserResultDto>(this) {
			@Override
			public void onSuccess(UserResultDto userResultDto, Response response) {
				// On a successful result, the server's avatar and srcName are replaced by the
				// platform profile values before saving; an unsuccessful DTO goes to processResult
				// unchanged.
				if(userResultDto.result.success) {
					//覆盖头像和用户名
					userResultDto.user.setAvatar(user.getAvatar());
					userResultDto.user.setSrcName(user.getSrcName());
				}
				processResult(userResultDto);
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				dismissDialog();
				Log.e(TAG, "failed....");
			}
		};
		
		// The request starts on a new thread; the reply arrives through callback, which then
		// drives processResult.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(ThirdLoginActivity.this).userInterface.loginSNSUser(user, callback);
			}
		}).start();
	}
    
    private void processResult(final UserResultDto userResultDto){
    	dismissDialog();
		// On success the steps run in this order: save the account, load options, post the three
		// login events, start push, then exit. Saving comes first because loadOptions reads the
		// user id back through getUserId.
		if (userResultDto.result.success) {
			// store user info 
			mUserServiceImpl.saveUser(getApplicationContext(), String.valueOf(userResultDto.user.getId()), userResultDto.user.getName(), userResultDto.user.getSrcName(), source, userResultDto.user.getAvatar(), userResultDto.user.getPassword(), "", userResultDto.user.getLoginToken(), userResultDto.user.getTag());
			
			//更新下拉选项
			this.loadOptions();
			
			//更新MarkActivity中的UI
			EventBus.getDefault().post(new MarkActivity.OnLoginEvent() {
				@Override
				public long getUserId() {
					// Listeners in MarkActivity receive the id of the account just returned by the
					// server.
					return userResultDto.user.getId();
				}
			});
			
			//更新ShareMasterActivity中的UI
			EventBus.getDefault().post(new ShareMasterActivity.OnLoginEvent() {
				// Listeners in ShareMasterActivity and DafenMasterActivity get a constant true;
				// the event type itself signals the login.
				@Override
				public boolean flag() {
					return true;
				}
			});
			
			//更新DafenMasterActivity中的UI
			EventBus.getDefault().post(new DafenMasterActivity.OnLoginEvent() {
				@Override
				public boolean flag() {
					return true;
				}
			});
			//初始化push
			PushManager.getInstance().initialize(this);
			
			//finish this activity
			processKey(key);
		} else {
			//failed 
			Util.startToast(userResultDto.result.msg);
		}
    }
    
    /**
     * Fetches the option lists for the newly saved user on a background thread and caches them in
     * shared preferences as one JSON string made by Gson. A null DTO leaves the cache untouched,
     * and a failure is only logged.
     */
    private void loadOptions() {
		final CallbackWrapper<OptionListDto> callback = new CallbackWrapper<OptionListDto>(this) {
			@Override
			public void onSuccess(OptionListDto optionListDto, Response response) {
				if (optionListDto!=null) {
					Gson gson = new GsonBuilder().create();
					String optionListStr = gson.toJson(optionListDto);
					SharedPreferencesUtils.storeOptions(ThirdLoginActivity.this, optionListStr);
				}
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				Log.e(TAG, "failed....");
			}
		};
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(ThirdLoginActivity.this).settingInterface.loadAllOptions(mUserServiceImpl.getUserId(), callback);
			}
		}).start();
	}
    
    /**
     * Every recognized key just finishes the activity; only the default branch, taken for the
     * empty key, also calls finishLogin to end the login state set in onCreate.
     */
    private void processKey(String key) {
        if(key.equals("FragmentActivityBridge")){
            finish();
        }else if(key.equals("DafenbaMasterActivity")){
            finish();
        }else if(key.equals("FamouseDesinerActivity")){
            finish();
        }else if(key.equals("ShareMasterActivity")){
            //从分享的dafenmaster界面登录后执行该操作
            finish();
        }else if(key.equals("MARK_ACTIVITY")){
            //从评分界面登录后执行该操作
            finish();
        }else if(key.equals("USERHOMEPAGEFRAGMENT")){
            finish();
        }else{
            finish();
            mUserServiceImpl.finishLogin();
        }
    }
}
