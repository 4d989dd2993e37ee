/*
 * Builds one Retrofit RestAdapter and exposes a proxy for each API interface as a public field.
 * Every request passes through an interceptor that adds the stored login token and fixed client
 * headers. Errors go through DafenbaErrorHandler, and bodies are converted by Gson. getInstance
 * builds the object once from the first Context it receives and returns that instance on every
 * later call.
 */
package com.lansatec.dafenba.service;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.Interface.AdviceInterface;
import com.lansatec.dafenba.service.Interface.DiscoveryInterface;
import com.lansatec.dafenba.service.Interface.FriendInterface;
import com.lansatec.dafenba.service.Interface.GradeInterface;
import com.lansatec.dafenba.service.Interface.HomePageInterface;
import com.lansatec.dafenba.service.Interface.MessageInterface;
import com.lansatec.dafenba.service.Interface.PostInterface;
import com.lansatec.dafenba.service.Interface.PushInterface;
import com.lansatec.dafenba.service.Interface.ReplyInterface;
import com.lansatec.dafenba.service.Interface.SettingInterface;
import com.lansatec.dafenba.service.Interface.SnsInterface;
import com.lansatec.dafenba.service.Interface.UserInterface;
import com.lansatec.dafenba.service.Interface.UtilInterface;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class DafenbaServiceSupport {
	private static DafenbaServiceSupport instance;

	/**
	 * Date fields are written and parsed as yyyy-MM-dd only, so any time of day is lost in both
	 * directions.
	 */
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
	
	public UserInterface userInterface;
	
	public HomePageInterface homePageInterface;
	
	public MessageInterface messageInterface;
	
	public PostInterface postInterface;
	
	public GradeInterface gradeInterface;
	
	public SettingInterface settingInterface;
	
	public FriendInterface friendInterface;
	
	public UtilInterface utilInterface;
	
	public AdviceInterface adviceInterface;
	
	public ReplyInterface replyInterface;
	
	public DiscoveryInterface discoveryInterface;
	
	public PushInterface pushInterface;
	
	public SnsInterface snsInterface;
	
	private DafenbaServiceSupport(final Context context) {
		// The interceptor runs on every request, so it reads the login state afresh each time and
		// a login or logout takes effect without rebuilding the adapter.
		RestAdapter restAdapter = new RestAdapter.Builder().setRequestInterceptor(new RequestInterceptor() {
							@Override
							public void intercept(RequestFacade request) {
								UserInfo ui = SharedPreferencesUtils
										.readSharedPreferences(context);
								if (ui != null) {
									String loginToken = ui.getLoginToken();
									// The header is left out when no user is stored or the token
									// is null or empty.
									if(!TextUtils.isEmpty(loginToken)) 
										request.addHeader("loginToken", loginToken);

								}
								
								// Sends the value of Settings.Secure.ANDROID_ID for this device.
								request.addHeader("X-D", getDevideId(context)); // 设备ID
								request.addHeader("X-P", "2");
								request.addHeader("X-V", "1.0.0"); // 当前程序的版本（暂时写死）
								// For example, API level 23 is sent as the string "23".
								request.addHeader("X-O", Build.VERSION.SDK_INT
										+ ""); // 手机os的版本号
								request.addHeader("X-F", "7");
							}
						})
						.setEndpoint(System.getProperty("dafenba.api", "http://203.0.113.42:8080/dafenba_v1"))
						.setErrorHandler(new DafenbaErrorHandler())
						.setConverter(new GsonConverter(gson)).build();

		// 不输出请求头和请求体，避免loginToken写入日志
		restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);

		// Every proxy shares this adapter and therefore the same interceptor, endpoint, error
		// handler and converter.
		userInterface = restAdapter.create(UserInterface.class);

		homePageInterface = restAdapter.create(HomePageInterface.class);

		messageInterface = restAdapter.create(MessageInterface.class);

		postInterface = restAdapter.create(PostInterface.class);

		gradeInterface = restAdapter.create(GradeInterface.class);
		
		settingInterface = restAdapter.create(SettingInterface.class);
		
		friendInterface = restAdapter.create(FriendInterface.class);
		
		utilInterface = restAdapter.create(UtilInterface.class);
		
		adviceInterface = restAdapter.create(AdviceInterface.class);
		
		replyInterface = restAdapter.create(ReplyInterface.class);
		
		discoveryInterface = restAdapter.create(DiscoveryInterface.class);
		
		pushInterface = restAdapter.create(PushInterface.class);
		
		snsInterface = restAdapter.create(SnsInterface.class);
	}

	/**
	 * The Context passed on the first call is kept by the interceptor for the life of the
	 * instance, and later calls ignore their argument.
	 */
	public static DafenbaServiceSupport getInstance(Context context) {

		if (instance == null) {
			instance = new DafenbaServiceSupport(context);
		}
		return instance;
	}
	
	/**
	 * Reads ANDROID_ID through the given context's ContentResolver for the X-D header.
	 */
	private String getDevideId(Context context){
		return Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 
	}

}
