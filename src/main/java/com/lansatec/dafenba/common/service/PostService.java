/*
 * Abstract service for photo actions: opening a photo's detail page by id and PostType, adding or
 * updating a Grade, and starting the add-comment flow. The string constants name the keys for ids,
 * flags and grading results, so code that writes and code that reads those values must use the
 * same constants rather than literals. The JCommonService lifecycle hooks are empty. grade and
 * update both take a GradeUpdateInterface whose onAfter is the after-grading callback.
 */
package com.lansatec.dafenba.common.service;

import android.content.Context;

import com.lansatec.dafenba.framework.core.JCommonService;
import com.lansatec.dafenba.postsys.activity.PhotoDetailActivity;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.ui.mark.dto.Grade;

public abstract class PostService extends JCommonService {

    public static final String POST_ID = "postId";
    public static final String USER_ID = "userId";
    // 展示照片flag标识
    public static final String TYPE_FLAG = "flag";
    // 评论点评拿过来的map "comment"对应的string
    public static final String COMMENT_KEY = "comment";
    // 评论点评拿过来的map "decibel"对应的Decibel
    public static final String DECIBEL_KEY = "decibel";
    // 评论点评拿过来的map "graded" 是否点评过的标识，点评过传 true
    public static final String GRADED_KEY = "graded";
    public static final String URI_KEY = "uri";
    public static final String GRADE_ID = "gradeId";
    public static final String POST_OBJ = "post";

    /**
     * Two flag values; Test's trend entries use the same numbers, 19 and 27, as their types.
     */
    public static final int GRADE_FLAG = 19;
    public static final int SHOW_FLAG = 27;

    public static final int DEFAULT_POST_ID = 0;


    /**
     * Lifecycle hooks are left empty, so subclasses need only implement the abstract methods
     * below.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 显示照片详情，
     *
     * 里面会校验是否进行过点评，没评论而过则进去评论页，若对方已经评论了，则进入我的评论页
     *
     * @param context
     * @param postId
     */
    public abstract void showPostDetail(Context context, long postId, PostType postType);

    /**
     * 评论点评后的回调接口
     *
     */
    public interface GradeUpdateInterface {
        /**
         * Takes no arguments, so the callback receives no result and must re-read any state it
         * needs.
         */
        public void onAfter();
    }

    /**
     * 评论点评
     *
     * @param context
     * @param grade
     */
    public abstract void grade(Context context, Grade grade, GradeUpdateInterface callback);


    /**
     * Takes the same arguments as grade, including the after-grading callback.
     */
    public abstract void update(Context context, Grade grade, GradeUpdateInterface callback);

    /**
     * Takes PhotoDetailActivity's own callback type rather than a Context, so its caller must
     * supply that activity's callback.
     */
    public abstract void startAddComment(PhotoDetailActivity.AddOrUpdateGradeCallback addOrUpdateGradeCallback);
}
