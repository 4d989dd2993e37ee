/*
 * Opens the detail screen that suits a post's type, and sends new or edited grades to the server.
 * grade and update post through the grade interface. On a successful reply they build a
 * ResponseGetGradeWrapper, pass it to the callback stored by startAddComment and finish the
 * calling editor. startAddComment must therefore run before either reply succeeds, and the context
 * passed to grade or update must be an EditCommentActivity.
 */
package com.lansatec.dafenba.postsys.service;

import android.content.Context;
import android.content.Intent;

import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.activity.EditCommentActivity;
import com.lansatec.dafenba.postsys.activity.PhotoDetailActivity;
import com.lansatec.dafenba.postsys.activity.ShowPhotoDetailActivity;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.MarkActivity;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.dto.ResponseGrade;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.User;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PostServiceImpl extends PostService {
    /**
     * Holds the single shared receiver for grade results; each startAddComment call replaces it.
     */
    private PhotoDetailActivity.AddOrUpdateGradeCallback callback;
    private UserService service;

    public PostServiceImpl() {
        // Looks up UserService once, at construction, from the application context.
        service = JApplication.getJContext().getServiceByInterface(UserService.class);
    }

    @Override
    public void showPostDetail(Context context, long postId, PostType type) {
        // GRADE posts open MarkActivity by id; SHOW posts open ShowPhotoDetailActivity with the id
        // in the postId extra.
        switch (type) {
            case GRADE:
                ActivityHelper.goToActivity(context, MarkActivity.class, postId);
                break;
            case SHOW:
                Intent intent = new Intent(context, ShowPhotoDetailActivity.class);
                intent.putExtra("postId", postId);
                JApplication.getJContext().startActivity(context, intent);
                break;
        }
    }

    @Override
    public void grade(final Context context, final Grade grade, final GradeUpdateInterface updateInterface) {
        DafenbaServiceSupport.getInstance(context).gradeInterface.addGrade(grade, new CallbackWrapper<ResponseAddGrade>(this) {
            @Override
            public void onSuccess(ResponseAddGrade object, Response response) {
                // Runs before the success check, so it fires for every reply, as it also does in
                // onFailed.
                updateInterface.onAfter();
                // A refusal shows its message and leaves the editor open, as in update.
                if (!object.result.success) {
                    Util.startToast(object.result.msg);
                    return;
                }
                ResponseGetGradeWrapper gradeWrapper = new ResponseGetGradeWrapper();
                User user = new User();

                // The row is built from the logged-in user's profile, so the new comment shows
                // their name and avatar without a reload.
                user.setSource(service.getUser().getSource());
                user.setId(grade.userId);
                user.setSrcName(service.getUser().getSrcName());
                user.setName(service.getUser().getName());
                user.setAvatar(service.getUser().getAvatar());
                gradeWrapper.user = user;

                ResponseGrade tmpGrade = new ResponseGrade();
                // The id returned by the server is narrowed to int.
                tmpGrade.id = object.id.intValue();
                tmpGrade.comment = grade.comment;
                tmpGrade.postId = object.post.id;
                tmpGrade.userId = grade.userId;
                // Stored in seconds to match the adapter's createTime * 1000L; for example, 5,500
                // ms gives 5 s.
                tmpGrade.createTime = System.currentTimeMillis() / 1000;
                gradeWrapper.grade = tmpGrade;

                // The list is updated before the editor finishes.
                callback.addCallback(gradeWrapper);
                ((EditCommentActivity) context).finish();
            }

            @Override
            public void onFailed(RetrofitError error) {
                updateInterface.onAfter();
            }
        });
    }


    @Override
    public void update(final Context context, final Grade grade, final GradeUpdateInterface updateInterface) {
        DafenbaServiceSupport.getInstance(context).gradeInterface.updateGrade(grade, new CallbackWrapper<ResponseAddGrade>(this) {
            @Override
            public void onSuccess(ResponseAddGrade object, Response response) {
                updateInterface.onAfter();
                // Like grade, update checks result.success. On failure it shows the message and
                // leaves the editor open. User details and createTime are left unset, because
                // updateCallback copies only the comment text.
                if (!object.result.success) {
                    Util.startToast(object.result.msg);
                } else {
                    ResponseGetGradeWrapper gradeWrapper = new ResponseGetGradeWrapper();
                    User user = new User();

                    gradeWrapper.user = user;

                    ResponseGrade tmpGrade = new ResponseGrade();
                    // As in grade, the id comes from the reply, and updateCallback matches the
                    // existing row by this id.
                    tmpGrade.id = object.id.intValue();
                    tmpGrade.comment = grade.comment;
                    tmpGrade.postId = object.post.id;
                    tmpGrade.userId = grade.userId;
                    gradeWrapper.grade = tmpGrade;

                    // updateCallback replaces the comment of the matching row, then the editor
                    // closes.
                    callback.updateCallback(gradeWrapper);
                    ((EditCommentActivity) context).finish();
                }
            }

            @Override
            public void onFailed(RetrofitError error) {
                // A network failure only calls onAfter here and leaves the editor open.
                updateInterface.onAfter();
            }
        });
    }

    @Override
    public void startAddComment(PhotoDetailActivity.AddOrUpdateGradeCallback addCallback) {
        callback = addCallback;
    }

}
