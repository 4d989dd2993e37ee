/*
 * Shows one outfit post's detail screen, adding a bottom comment bar to PhotoDetailActivity and
 * keeping the viewer's own grade in sync. Pressing comment either opens EditCommentActivity with
 * the current grade state or asks for a login first. Before the editor opens, the activity
 * registers itself with the post service. The service later calls addCallback or updateCallback,
 * which refresh gradeWrapperList, the gradeId, postId, graded and comment fields, and the adapter.
 */
package com.lansatec.dafenba.postsys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;

public class ShowPhotoDetailActivity extends PhotoDetailActivity implements PhotoDetailActivity.AddOrUpdateGradeCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configActionBar();
    }

    /**
     * Adds a custom view, the title and the home icon on top of the parent's action bar settings;
     * onCreate calls it after super.onCreate.
     */
    protected void configActionBar() {
        super.configActionBar();
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setTitle("晒搭配详情");
        mActionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    public View getBootomView() {
        final View view = LayoutInflater.from(this).inflate(R.layout.photo_detail_bottom, null);
        view.findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userService.isLogin()) {
                    addComment();
                } else {
                    userService.login(ShowPhotoDetailActivity.this, new UserService.LoginCallback() {
                        @Override
                        public void onLogin(UserService.LoginResult result) {
                            // After a successful login by the post's author the whole bar is
                            // hidden; any other result, including a failed login, reloads the post
                            // info.
                            if (result.isSuccess() && userService.isMyself(authorId)) {
                                view.setVisibility(View.GONE);
                            } else {
                                retrievePostInfo();
                            }
                        }
                    });
                }

            }
        });
        return view;
    }

    private void addComment() {

        Intent intent = new Intent(this, EditCommentActivity.class);
        Bundle bundle = new Bundle();
        // Registers this activity before the editor starts, so the service can report the saved
        // grade back through addCallback or updateCallback.
        postService.startAddComment(this);
        bundle.putLong("gradeId", gradeId);
        bundle.putLong("postId", postId);
        bundle.putBoolean("graded", graded);
        bundle.putString("comment", comment);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    public void addCallback(ResponseGetGradeWrapper gradeWrapper) {

        // Inserting at index 0 puts the new grade in the first row, which is the row the adapter
        // gives the comment header. The fields below make the next addComment pass graded as true
        // along with this comment.
        gradeWrapperList.add(0, gradeWrapper);
        gradeId = gradeWrapper.grade.id;
        postId = gradeWrapper.grade.postId;
        graded = true;
        comment = gradeWrapper.grade.comment;
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void updateCallback(ResponseGetGradeWrapper gradeWrapper) {
        // Rows are matched by grade id, and only the comment text is copied into the existing
        // entry. The fields are set only when a match is found.
        for (int i = 0; i < gradeWrapperList.size(); i++) {
            if (gradeWrapperList.get(i).grade.id == gradeWrapper.grade.id) {
                gradeWrapperList.get(i).grade.comment = gradeWrapper.grade.comment;
                gradeId = gradeWrapper.grade.id;
                postId = gradeWrapper.grade.postId;
                graded = true;
                comment = gradeWrapper.grade.comment;
                break;
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
