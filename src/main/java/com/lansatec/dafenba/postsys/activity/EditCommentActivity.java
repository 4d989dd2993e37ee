/*
 * Lets the user write or edit the comment on a post's grade and send it from the title bar.
 * onCreate reads the intent extras, fills the text box with any earlier comment, opens the soft
 * keyboard after a short delay and builds the title bar. The send button builds a Grade from the
 * text. It passes that Grade to PostService.update when the intent marked the post as already
 * graded, and to PostService.grade otherwise. The isProcessing flag is set before each call and
 * cleared in the onAfter callback, so a second tap cannot send twice.
 */
package com.lansatec.dafenba.postsys.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.common.widget.Titlebar;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.ui.mark.dto.Grade;

public class EditCommentActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.inject in onCreate and null before that call, so nothing may use it
     * earlier.
     */
    @InjectView(R.id.comment_edit)
    EditText commentEdit;

    /**
     * Chooses, on send, between updating an existing grade and creating a new one; it comes from
     * the "graded" extra and is false when that extra is absent.
     */
    private boolean graded;

    private String comment;

    /**
     * Both ids fall back to -1 when the extra is missing; gradeId is sent only on the update path.
     */
    private long postId;
    private long gradeId;

    private boolean isProcessing;

    PostService postService;

    UserService userService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comment);
        // Must follow setContentView, because comment_edit only exists once the layout is
        // inflated.
        ButterKnife.inject(this);

        graded = getIntent().getBooleanExtra("graded",false);
        comment = getIntent().getStringExtra("comment");

        postId = getIntent().getLongExtra("postId",-1);
        gradeId = getIntent().getLongExtra("gradeId",-1);

        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // The keyboard request runs 500 ms later on the main thread. Focus is requested just above
        // because showSoftInput acts on the view that has focus.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) commentEdit.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(commentEdit, 0);
            }
        }, 500);

        // A missing "comment" extra gives null here, and the box then stays empty.
        commentEdit.setText(comment);

        postService = JApplication.getJContext()
                .getServiceByInterface(PostService.class);

        userService = JApplication.getJContext()
                .getServiceByInterface(UserService.class);

        configActionBar();
    }

    @Override
    protected void configActionBar() {
        super.configActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        final Titlebar titlebar = new Titlebar(this);
        titlebar.setTitle(R.string.add_post_comment);
        titlebar.setOperation(R.string.send);
        // Reuses the title view's own FrameLayout params, with the left margin zeroed, as the
        // params of the whole titlebar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titlebar.getTitleView().getLayoutParams();
        layoutParams.leftMargin = 0;
        titlebar.setLayoutParams(layoutParams);

        mActionBar.setCustomView(titlebar);

        titlebar.setOperationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A send already in flight ignores further taps until its onAfter runs.
                if (isProcessing)
                    return;
                String comment = commentEdit.getText().toString();

                // TextUtils.isEmpty rejects only a zero-length string, so a comment of spaces is
                // still sent.
                if (TextUtils.isEmpty(comment)){
                    toastShort("内容不能为空");
                    return;
                }

                // Update path: the only branch that copies gradeId into grade.id.
                if (graded){
                    Grade grade = new Grade();
                    grade.id = gradeId;
                    grade.userId = userService.getUserId();
                    grade.postId = postId;
                    grade.comment = comment;
                    grade.flag = PostType.SHOW.getType();
                    // Set just before the call and cleared only by onAfter; if the service never
                    // calls onAfter, every later tap is ignored.
                    isProcessing = true;
                    postService.update(
                            EditCommentActivity.this,grade,
                            new PostService.GradeUpdateInterface() {
                                @Override
                                public void onAfter() {
                                    isProcessing = false;
                                }
                            });
                }else{
                    // New-grade path: grade.id keeps its default value, and the grade is handed to
                    // postService.grade.
                    Grade grade = new Grade();
                    grade.userId = userService.getUserId();
                    grade.postId = postId;
                    grade.comment = comment;
                    grade.flag = PostType.SHOW.getType();
                    isProcessing = true;

                    postService.grade(
                            EditCommentActivity.this,grade,
                            new PostService.GradeUpdateInterface() {
                                @Override
                                public void onAfter() {
                                    isProcessing = false;
                                }
                            });
                }
            }
        });
    }
}
