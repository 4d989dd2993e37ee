/*
 * Declares the account and profile HTTP endpoints, with Retrofit building the implementation.
 * Every method returns void and takes a callback as its last parameter, so Retrofit runs the
 * request asynchronously and hands the parsed response type to that callback. @Body objects are
 * serialized as the request body, @QueryMap entries become query parameters and @Path values are
 * put into the URL.
 */
package com.lansatec.dafenba.service.Interface;

import com.lansatec.dafenba.common.bean.http.response.UserShowByPhotoFrequencyResponse;
import com.lansatec.dafenba.common.bean.http.response.UserTrendResponse;
import com.lansatec.dafenba.dto.Result;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mine.dto.CaptchaDto;
import com.lansatec.dafenba.ui.mine.dto.DecibelListDto;
import com.lansatec.dafenba.ui.mine.dto.LoadMobileDto;
import com.lansatec.dafenba.ui.mine.dto.MedalListDto;
import com.lansatec.dafenba.ui.mine.dto.ResetpwdDto;
import com.lansatec.dafenba.ui.mine.dto.UserDto;
import com.lansatec.dafenba.ui.mine.dto.UserHonorDto;
import com.lansatec.dafenba.ui.mine.dto.UserResultDto;
import com.lansatec.dafenba.vo.ResponseUser;
import com.lansatec.dafenba.vo.ResultDto;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface UserInterface {
    @POST("/user/register")
    public void registerUser(@Body UserDto userDto,CallbackWrapper<UserResultDto> callback);
    @POST("/user/login")
    public void loginUser(@Body UserDto userDto,CallbackWrapper<UserResultDto> callback);
    @POST("/sns/login")
    public void loginSNSUser(@Body User user,CallbackWrapper<UserResultDto> callback);
    /**
     * Shares /user/detail with getUserDetail below; the two differ only in the map's value type
     * and in the response type the body is parsed into.
     */
    @GET("/user/detail")
    public void detailUser(@QueryMap Map<String,String> userDto,CallbackWrapper<UserResultDto> callback);
    /**
     * userId fills the {userId} path segment, which Retrofit URL-encodes.
     */
    @GET("/user/loadMobile/{userId}")
    public void loadMobileUser(@Path("userId") String userId , CallbackWrapper<LoadMobileDto> callback);
    @PUT("/user/resetpwd")
    public void resetPwdUser(@Body ResetpwdDto resetpwdDto,CallbackWrapper<ResultDto> callback);

    @PUT("/user/updatemobile")
    public void updateMobileUser(@Body ResetpwdDto resetpwdDto,CallbackWrapper<Result> callback);
    
    @POST("/user/update")
    public void updateUser(@Body User user,CallbackWrapper<ResultDto> callback);
    @GET("/user/showByPhotoFrequency")
    public void userShowByPhotoFrequency(@QueryMap Map<String,Object> userShowByPhotoFreq,CallbackWrapper<UserShowByPhotoFrequencyResponse> callback);
    @GET("/user/trend")
    public void userTrend(@QueryMap  Map<String,Object> userTrend, CallbackWrapper<UserTrendResponse> callback);
    @GET("/user/detail")
    public void getUserDetail(@QueryMap  Map<String,Long> userId, CallbackWrapper<ResponseUser> callback);
    
    @GET("/decibel/list")
    public void listDecibel(@QueryMap Map<String,Object> decibelListDto, CallbackWrapper<DecibelListDto> callback);
    
    @GET("/userHonor/load")
    public void loadUserHonor(@QueryMap Map<String,String> userHonorDto,CallbackWrapper<UserHonorDto> callback);
    /**
     * The only method here whose callback is a plain retrofit Callback rather than
     * CallbackWrapper.
     */
    @GET("/medal/list")
    public void listMedal(@QueryMap Map<String,String> medalListDto,Callback<MedalListDto> callback);
    
    /**
     * The trailing slash after {mobile} is part of the requested path.
     */
    @GET("/sms/captcha/{mobile}/")
    public void sendCaptcha(@Path("mobile") String mobile, CallbackWrapper<CaptchaDto> callback);
}
