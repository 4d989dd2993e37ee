/*
 * Turns every Retrofit failure into a DafenbaException after showing the user a toast. handleError
 * sends any error that carries a Response, whatever its status, to the HTTP path and all others to
 * the non-HTTP path. On the HTTP path a 401 also logs the user out through the UserService taken
 * from JApplication. On the non-HTTP path every cause is reported with MobclickAgent and mapped to
 * a message chosen by its exception type. getContext supplies the application context that both
 * paths use.
 */
package com.lansatec.dafenba.service;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * http错误统一处理类
 * 对于http错误 和异常的处理
 */
public class DafenbaErrorHandler implements ErrorHandler {
 
    /**
     * 所有网络请求错误都会进入这里进行统一处理
     * Retrofit ErrorHandler method that intercepts all errors
     * 1.http协议错误，如404， 500等等，
     * 2.非http协议错误，如SocketTimeoutException
     */
    @Override
    public Throwable handleError(RetrofitError cause) {
        // The choice depends only on whether a Response is present; its status code is not looked
        // at here.
        return cause.getResponse()!=null ? processAsHttpError(cause) : processAsOtherError(cause);
    }
    
    /**
     * 处理和Http协议相关的异常
     * @param cause
     * @return
     */
    public Throwable processAsHttpError(RetrofitError cause){
		Response r=cause.getResponse();
        // The message is never changed, so every exception from this path has an empty detail
        // message and keeps the status only through the wrapped cause.
        String message = "";
        int status = r.getStatus();
        switch (status) {
	        // For example, a 401 response shows the forced-logout toast and then calls logout with
	        // the application context; any other status, such as 404 or 500, gets the generic
	        // toast.
	        case 401:
	            Util.startToast("您的账号在其他设备登录，已被强制退出");
	            UserService us=JApplication.getJContext().getServiceByInterface(UserService.class);
	            us.logout(getContext());
	            break;
	        default:
	            Util.startToast("服务器开小差了，请稍后再试～");
	            break;
        }
        return new DafenbaException(message,cause);
    }
    
    
    /**
     * 对于非http协议错误的处理
     * @param cause
     * @return
     */
    public Throwable processAsOtherError(RetrofitError cause){
    	// This default is the message shown for any cause that matches none of the types checked
    	// below.
    	String msg="网络有问题，请检查网络配置后重试！";
    	
    	// The wrapped exception, for example a SocketTimeoutException, decides which message is
    	// used.
    	Throwable t=cause.getCause();  //原始异常
        if (t instanceof UnknownHostException) {
            msg = "网络有问题，请检查网络配置后重试！";
            MobclickAgent.reportError(getContext(), t);
        } else if (t instanceof SocketTimeoutException) {
        	msg = "连接超时，请检查你的网络";
        	MobclickAgent.reportError(getContext(), t);
        } else if (t instanceof JsonSyntaxException) {
        	msg = "数据错误，请联系客服";
        	MobclickAgent.reportError(getContext(), t);
        } else if(t instanceof PortUnreachableException){
        	msg = "网络有问题，请检查网络配置后重试！";
        	MobclickAgent.reportError(getContext(), t);
        }else {
            // Unmatched cause types are still reported, just with the default message.
            MobclickAgent.reportError(getContext(), t);
        }
        Util.startToast(msg);
        
        // The user sees the same text that becomes the exception message.
        return new DafenbaException(msg,cause);
    }
    
    
    /**
     * Returns the application-wide context rather than one tied to a screen.
     */
    public Context getContext(){
    	return DafenbaApplication.getAppContext();
    }
}
