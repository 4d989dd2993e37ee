/*
 * Submits advice a user has written. addAdvice reads the request from the view, registers the
 * shared callback, shows a progress dialog and calls the model on a new thread. The callback
 * closes the dialog on every answer. On an accepted result it shows a toast, finishes the screen
 * after 300 ms and posts two EventBus events carrying the saved advice. The advice field links
 * addAdvice to the callback, so it must be set before the request goes out.
 */
package com.lansatec.dafenba.ui.mark.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.AddAdviceActivity;
import com.lansatec.dafenba.ui.mark.AddAdviceView;
import com.lansatec.dafenba.ui.mark.UserMarkListActivity;
import com.lansatec.dafenba.ui.mark.dto.Advice;
import com.lansatec.dafenba.ui.mark.dto.RequestAdvice;
import com.lansatec.dafenba.ui.mark.dto.ResponseAdvice;
import com.lansatec.dafenba.ui.mark.model.AddAdviceModel;
import com.lansatec.dafenba.ui.mark.model.AddAdviceModelImpl;
import com.lansatec.dafenba.utils.Util;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The context must be an AddAdviceActivity, because a successful save casts it to one in order to
 * finish it.
 */
public class AddAdviceControllerImpl implements AddAdviceController {

    Context mContext;
    Advice advice;
    AddAdviceView mAddAdviceView;
    // 添加建议的Model
    AddAdviceModel model;
    // 添加建议注册回调接口
    CallbackWrapper<ResponseAdvice> callbackWrapper = new CallbackWrapper<ResponseAdvice>(this) {
        @Override
        public void onSuccess(final ResponseAdvice responseAdvice, Response response) {
            Util.processCompleted(mDialog, isProcessing);
            if (responseAdvice.result.success) {
                // 添加建议成功
                Util.startToast("添加建议成功...");
                // new Handler() binds to the looper of the thread running onSuccess, so this
                // callback must arrive on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AddAdviceActivity) mContext).finish();
                    }
                }, 300);
                // Each call to getAdvice writes the server's id, narrowed with intValue, into the
                // shared advice object and returns that same object.
                EventBus.getDefault().post(new MarkControllerImpl.OnAddAdviceEvent() {
                    @Override
                    public Advice getAdvice() {
                        advice.id = responseAdvice.id.intValue();
                        return advice;
                    }
                });
                // Analysis is null because only advice changed; receivers get the advice text just
                // saved.
                EventBus.getDefault().post(new UserMarkListActivity.OnUpdateAnalysisEvent() {
                    @Override
                    public String getAnalysis() {
                        return null;
                    }

                    @Override
                    public String getAdvice() {
                        return advice.content;
                    }
                });

            } else {
                // 添加建议失败
                Util.startToast("添加建议失败，请重试..");
            }
        }

        @Override
        public void onFailed(RetrofitError retrofitError) {
            Util.processCompleted(mDialog, isProcessing);
        }
    };
    boolean isProcessing;
    ProgressDialog mDialog;

    public AddAdviceControllerImpl(Context context, AddAdviceView view) {
        this.mContext = context;
        this.mAddAdviceView = view;
        model = new AddAdviceModelImpl(context);
    }

    @Override
    public void addAdvice() {
        // 调用view方法,获得requestAdvice
        final RequestAdvice requestAdvice = mAddAdviceView.getRequestAdvice();
        // null after the view's own toast: nothing to send
        if (requestAdvice == null) return;
        advice = requestAdvice.getAdvice();
        // The callback field is reused on every save; its last answer unregistered it.
        CallbackManager.getInstance().registerCallback(this, callbackWrapper);
        // 提示窗口
        mDialog = Util.showProgressDialog(mContext, "提交建议中...");
        // The model call runs off the calling thread; its outcome comes back only through
        // callbackWrapper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 调用添加建议的方法
                model.addAdvice(requestAdvice, callbackWrapper);
            }
        }).start();

    }
}
