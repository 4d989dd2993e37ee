/*
 * Drives the advice reply screen: it loads the reply list through the model and posts new replies
 * typed in the view. The list callback stores each loaded ResponseReply and hands it to the view.
 * replyAdvice reads the reply from the view, keeps it in the reply field and sends it. When the
 * server accepts it, the add-reply callback copies that reply into a PostReply with fresh User
 * objects and passes it to the view inside the stored list.
 */
package com.lansatec.dafenba.ui.mark.controller;

import android.content.Context;

import com.lansatec.dafenba.service.CallbackManager;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.AdviceView;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.PostReply;
import com.lansatec.dafenba.ui.mark.dto.RequestAdviceReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddReply;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;
import com.lansatec.dafenba.ui.mark.model.AdviceModel;
import com.lansatec.dafenba.ui.mark.model.AdviceModelImpl;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.User;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 建议的控制器实现类
 */
public class AdviceControllerImpl implements AdviceController {
    private AdviceModel model;
    private Context context;
    private AdviceView adviceView;
    /**
     * The last loaded reply list. The add-reply callback writes into it, and creates it when no
     * list has loaded.
     */
    private ResponseReply responseReply;
    /**
     * The reply last sent by replyAdvice, read back by the add-reply callback; a network failure
     * sets it to null.
     */
    private AddReply reply;
    private boolean isProcessing;
    /**
     * 评论列表回调接口
     */
    CallbackWrapper<ResponseReply> replyListCallbackWrapper = new CallbackWrapper<ResponseReply>(this) {
        @Override
        public void onSuccess(ResponseReply responseReply, Response response) {
            AdviceControllerImpl.this.responseReply = responseReply;
            adviceView.setupReplyList(responseReply);
        }

        @Override
        public void onFailed(RetrofitError retrofitError) {
            Util.startToast("服务器出错，请联系客服...");
        }
    };
    /**
     * 发表评论回调接口
     */
    CallbackWrapper<ResponseAddReply> addReplyCallbackWrapper = new CallbackWrapper<ResponseAddReply>(this) {
        @Override
        public void onSuccess(ResponseAddReply responseAddReply, Response response) {
            // A refusal keeps the text and shows nothing as posted.
            if (!responseAddReply.result.success) {
                Util.startToast("回复失败，请重试!");
                return;
            }
            // When reply is null the view's list is left alone, but the input below is still
            // cleared.
            if (AdviceControllerImpl.this.reply != null) {
                PostReply postReply = new PostReply();
                // The source and target users are rebuilt field by field, copying only id, name
                // and avatar from the reply.
                User srcUser = new User();
                srcUser.setId(AdviceControllerImpl.this.reply.srcUser.id);
                srcUser.setName(AdviceControllerImpl.this.reply.srcUser.name);
                srcUser.setAvatar(AdviceControllerImpl.this.reply.srcUser.avatar);
                postReply.srcUser = srcUser;
                User tgtUser = new User();
                tgtUser.setId(AdviceControllerImpl.this.reply.tgtUser.id);
                tgtUser.setName(AdviceControllerImpl.this.reply.tgtUser.name);
                tgtUser.setAvatar(AdviceControllerImpl.this.reply.tgtUser.avatar);
                postReply.tgtUser = tgtUser;
                postReply.content = AdviceControllerImpl.this.reply.content;
                List<PostReply> postReplyList = new ArrayList<>();
                postReplyList.add(postReply);
                // The list may not have loaded yet, or its load failed.
                if (AdviceControllerImpl.this.responseReply == null) {
                    AdviceControllerImpl.this.responseReply = new ResponseReply();
                }
                // The stored list's postReplies becomes a one-element list holding just this
                // reply, so the view receives only the new reply, not the earlier ones.
                AdviceControllerImpl.this.responseReply.postReplies = postReplyList;
                adviceView.setupReplyList(AdviceControllerImpl.this.responseReply);
            }
            adviceView.clearReplyContent();
        }

        @Override
        public void onFailed(RetrofitError retrofitError) {
            AdviceControllerImpl.this.reply = null;
        }
    };

    public AdviceControllerImpl(Context context, AdviceView adviceView) {
        this.context = context;
        this.model = new AdviceModelImpl(context);
        this.adviceView = adviceView;
    }

    @Override
    public void loadReplyList(RequestAdviceReply requestAdviceReply) {
        model.getAdviceReplyList(requestAdviceReply, replyListCallbackWrapper);

    }

    @Override
    public void replyAdvice() {
        reply = adviceView.getAddReply();
        // The callback field is reused on every reply; its last answer unregistered it.
        CallbackManager.getInstance().registerCallback(this, addReplyCallbackWrapper);
        // The model receives the same AddReply object kept in reply, so the success path shows
        // exactly what was sent.
        model.addReply(reply, addReplyCallbackWrapper);
    }

    /**
     * Opens the given user's home page through ActivityHelper, using this controller's context.
     */
    @Override
    public void goToHomePage(long tgtUserId) {
        ActivityHelper.goToUserHomePage(context, tgtUserId);
    }
}
