/*
 * Base screen for one post: a parallax header with the post image, the author's avatar, name, date
 * and text, above a paged, pull-to-refresh list of the grades given to the post. onCreate binds
 * the views, reads the postId extra and looks up the services. It then starts the post-detail
 * request and the first page of grades. Later pages load from onScroll when the end of the list is
 * visible. isProcessing, pageNumber and lastRefreshTime are shared by retrieveGradeList and
 * onScroll, so loads do not overlap and paging resumes where it stopped. Subclasses supply the
 * bottom bar through getBootomView.
 */
package com.lansatec.dafenba.postsys.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.request.PostGradeListRequest;
import com.lansatec.dafenba.common.bean.http.response.GradeListResponse;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.common.service.PostService;
import com.lansatec.dafenba.common.service.UserService;
import com.lansatec.dafenba.framework.core.JApplication;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.ImageViewActivity;
import com.lansatec.dafenba.ui.mark.ReplyMarkActivity;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.widget.pulltorefresh.PullToRefreshLayout;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.Util;
import com.makeramen.RoundedImageView;
import com.nirhart.parallaxscroll.views.ParallaxListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public abstract class PhotoDetailActivity extends BaseActivity
        implements OnRefreshListener, AbsListView.OnScrollListener {
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    protected List<ResponseGetGradeWrapper> gradeWrapperList = new ArrayList<ResponseGetGradeWrapper>();
    @InjectView(R.id.list_view)
    protected ParallaxListView listView;
    @InjectView(R.id.ptr_layout)
    protected PullToRefreshLayout ptrRefreshLayout;
    /**
     * Taken from the last grade page received and sent back only with load-more requests; a
     * refresh sends 0 instead.
     */
    long lastRefreshTime;
    protected UserMarkAdapter adapter;
    protected boolean hasNextPage;
    int pageSize;
    /**
     * Next page to request: one more than the page number the server last returned.
     */
    int pageNumber;
    protected long postId;
    protected UserService userService;
    protected PostService postService;
    /**
     * Stays null until the post-detail response arrives.
     */
    protected Long authorId;
    private ImageView imgView;
    String postImg;
    private RoundedImageView headerImgView;
    private TextView nameView;
    private TextView dateTimeView;
    private TextView commentView;
    /**
     * graded, comment and gradeId are filled from the post-detail response; comment and gradeId
     * keep their old values when the post has no grade.
     */
    protected boolean graded;
    protected String comment;

    /**
     * Set inside the image target's layout listener, not before.
     */
    private int imgViewWidth;
    private int imgViewHeight;

    protected long gradeId;

    private ProgressBar progressBar;

    /**
     * True while a grade-page request is in flight; onScroll checks it so that scrolling cannot
     * start a second load.
     */
    protected boolean isProcessing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        ButterKnife.inject(this);

        // The header is inflated without a parent and searched by hand, because ButterKnife.inject
        // above only binds views in the activity layout.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_post_detail_header, null);
        imgView = (ImageView) headerView.findViewById(R.id.img);
        headerImgView = (RoundedImageView) headerView.findViewById(R.id.userAvatar);
        nameView = (TextView) headerView.findViewById(R.id.userName);
        dateTimeView = (TextView) headerView.findViewById(R.id.dateTime);
        commentView = (TextView) headerView.findViewById(R.id.comment);
        progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);

        listView.addParallaxedHeaderView(headerView);
        listView.setOnScrollListener(this);

        // getExtras() must not be null, so the intent has to carry extras; postId defaults to 0.
        postId = getIntent().getExtras().getLong("postId", 0);
        userService = JApplication.getJContext()
                .getServiceByInterface(UserService.class);
        postService = JApplication.getJContext()
                .getServiceByInterface(PostService.class);


        // Every child of ptrRefreshLayout can start a pull, and each pull ends in
        // onRefreshStarted.
        ActionBarPullToRefresh.from(this)
                .allChildrenArePullable()
                .listener(this)
                .setup(ptrRefreshLayout);

        // Puts the adapter on the still-empty list before any response arrives.
        initAdapter();
        retrievePostInfo();
        retrieveGradeList(false);
    }


    /**
     * Supplies the bar that addBottomView pins to the bottom; it is called only when the viewer is
     * not the post's author.
     */
    public abstract View getBootomView();

    @Override
    public void onRefreshStarted(View view) {
        // A pull always reloads from page 1 and replaces the whole list.
        retrieveGradeList(false);
    }

    @OnItemClick(R.id.list_view)
    public void goToReplyList(int pos) {
        // Position 0 is the parallax header. Positions include header views, so with one header,
        // position 3 maps to gradeWrapperList index 2.
        if (pos != 0) {
            ResponseGetGradeWrapper gradeWrapper = gradeWrapperList.get(pos - listView.getHeaderViewsCount());
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, ReplyMarkActivity.class);
            bundle.putSerializable("obj", gradeWrapper);
            bundle.putBoolean("showgrade", false);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Requests the details for postId and the current user, then fills the header and the grade
     * fields. A failed request leaves the header empty.
     */
    protected void retrievePostInfo() {
        CallbackWrapper<PostDtlResponse> callbackWrapper =
                new CallbackWrapper<PostDtlResponse>(this) {
                    @Override
                    public void onSuccess(final PostDtlResponse postDtlResponse, Response response) {
                        if (postDtlResponse == null)
                            return;
                        if (postDtlResponse.result == null
                                || !postDtlResponse.result.success)
                            return;

                        // A response with neither post nor user means the post is gone; the
                        // dialog's button closes the screen.
                        if (postDtlResponse.post == null &&
                                postDtlResponse.user == null) {
                            Util.showDialog(PhotoDetailActivity.this,
                                    getString(R.string.post_deleted_prompt),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                        } else {
                            graded = postDtlResponse.grade != null;
                            if (graded) {
                                comment = postDtlResponse.grade.comment;
                                gradeId = postDtlResponse.grade.id;
                            }

                            //本人的帖子没有底部评分View
                            if (userService.getUserId() != postDtlResponse.post.getUserId())
                                addBottomView();

                            authorId = postDtlResponse.post.getUserId();

                            String pic = postDtlResponse.post.getPic();
                            // An empty pic name leaves postImg null. No image is then loaded, and
                            // the target's progress bar is never shown.
                            postImg = TextUtils.isEmpty(pic) ? null
                                    : Util.getFullImageUrlByName(pic);

                            // Loads into the target field rather than straight into imgView, so
                            // the view's size can be worked out from the bitmap.
                            if (postImg != null)
                                Picasso.with(PhotoDetailActivity.this).
                                        load(postImg).
                                        placeholder(R.drawable.empty_photo).
                                        into(target);

                            String avatar = Util.getFullAvatarUrlByName(postDtlResponse.user.getAvatar());
                            if (!TextUtils.isEmpty(avatar)) {
                                Picasso.with(PhotoDetailActivity.this).
                                        load(avatar).into(headerImgView);
                            }

                            headerImgView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityHelper.goToUserHomePage(
                                            getApplicationContext(),
                                            postDtlResponse.user.getId());
                                }
                            });
                            // A positive source shows the source name instead of the user's own
                            // name.
                            nameView.setText(postDtlResponse.user.getSource() > 0 ?
                                    postDtlResponse.user.getSrcName() :
                                    postDtlResponse.user.getName());
                            // createTime is in seconds and is turned into milliseconds for Date.
                            // For example, 1500000000 becomes 1500000000000; the L suffix keeps
                            // the product a long.
                            dateTimeView.setText(DateUtil.getSmartDate(new Date(
                                    postDtlResponse.post.getCreateTime() * 1000L)));
                            commentView.setText(postDtlResponse.post.getComment());
                        }
                    }

                    @Override
                    public void onFailed(RetrofitError retrofitError) {
                    }
                };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("postId", postId);
        map.put("userId", userService.getUserId());
        DafenbaServiceSupport.getInstance(this).postInterface.getPostDetail(map, callbackWrapper);
    }

    /**
     * Hands a loaded bitmap to loadImage, which makes a copy scaled to the page width; failure and
     * the prepare phase do nothing.
     */
    private Target realPicTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bp, Picasso.LoadedFrom from) {
            loadImage(bp);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }
    };

    private Target target = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Sizing waits for the next global layout, when imgView has a width. The listener
            // removes itself, so it runs once per loaded bitmap.
            ViewTreeObserver vto = imgView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    imgView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    imgViewWidth = imgView.getWidth();
                    imgViewHeight = getJContext().getScreenHeight() * 3 / 5;

                    //拉伸宽
                    float scale = (float) imgViewWidth / bitmap.getWidth();

                    FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) imgView.getLayoutParams();

                    if (bitmap.getHeight() * scale < imgViewHeight)
                        flp.height = (int) (bitmap.getHeight() * scale);
                    else
                        flp.height = imgViewHeight;
                    imgView.setLayoutParams(flp);

                    //锁定比例缩放
                    Matrix matrix = new Matrix();
                    // The same factor on both axes keeps the image's aspect ratio.
                    matrix.postScale(scale, scale);
                    imgView.setImageBitmap(bitmap);
                    imgView.setImageMatrix(matrix);
                }
            });

            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(postImg))
                        ActivityHelper.goToActivity(PhotoDetailActivity.this, ImageViewActivity.class, postImg);
                }
            });


            // Hidden only on success; onBitmapFailed leaves the bar visible.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
            progressBar.setVisibility(View.VISIBLE);
        }
    };


    /**
     * 底部评分条
     */
    private void addBottomView() {

        // The bar spans the full width at its natural height, pinned to the bottom of
        // ptrRefreshLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;

        ptrRefreshLayout.addView(getBootomView(), lp);
        FrameLayout.LayoutParams listViewLp = (FrameLayout.LayoutParams) listView.getLayoutParams();
        // Leaves 60 dp under the list for the bar; the margin is set on the list's existing params
        // object.
        listViewLp.bottomMargin = Util.dip2px(this, 60f);
    }


    /**
     * With loadMore false it fetches page 1 with lastRefreshTime 0 and replaces the list. With
     * loadMore true it asks for the saved pageNumber and lastRefreshTime and appends the results.
     */
    protected void retrieveGradeList(final boolean loadMore) {
        CallbackWrapper<GradeListResponse> callback = new CallbackWrapper<GradeListResponse>(this) {
            @Override
            public void onSuccess(GradeListResponse gradeListResponse, Response response) {
                // Cleared first, so an error response still allows the next load.
                isProcessing = false;

                if (!gradeListResponse.result.success) {
                    Util.startToast(gradeListResponse.result.msg);
                    ptrRefreshLayout.setRefreshComplete();
                    return;
                }

                // Example: page 2 of a pageCount of 3 leaves more to load; page 3 of 3 ends
                // paging.
                if (gradeListResponse.pager.pageNumber < gradeListResponse.pager.pageCount) {
                    hasNextPage = true;
                } else {
                    hasNextPage = false;
                }

                pageNumber = gradeListResponse.pager.pageNumber + 1;
                lastRefreshTime = gradeListResponse.lastRefreshTime;

                if (!loadMore) {
                    gradeWrapperList.clear();
                }

                gradeWrapperList.addAll(gradeListResponse.grades);
                // The adapter already exists by now, so this only notifies it of the changed list.
                initAdapter();

                ptrRefreshLayout.setRefreshComplete();
            }

            @Override
            public void onFailed(RetrofitError retrofitError) {
                ptrRefreshLayout.setRefreshComplete();
                isProcessing = false;
            }
        };


        //刷新显示ptr
        isProcessing = true;
        ptrRefreshLayout.setRefreshing(true);

        PostGradeListRequest request = new PostGradeListRequest();
        request.userId = userService.getUserId();
        request.postId = postId;

        if (loadMore) {
            request.lastRefreshTime = lastRefreshTime;
            request.pageNumber = pageNumber;
        } else {
            request.lastRefreshTime = 0;
            request.pageNumber = 1;
        }
        DafenbaServiceSupport.getInstance(this).gradeInterface.getGradeList(
                request.getMap(), callback);
    }


    /**
     * Creates the adapter once over gradeWrapperList. Later calls only notify it, which works
     * because the list is changed in place.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new UserMarkAdapter(gradeWrapperList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 加载真实图片
     */
    private void loadImage(Bitmap bitmap) {

        // Scales to the page width minus 10 dp while keeping the aspect ratio, and caps the view
        // height at 3/5 of the page height. Example: a width of 710 and a 1420x2000 bitmap give a
        // height of 1000. With a page height of 1280 the cap is 768, so the view is 768 tall while
        // the bitmap becomes 710x1000.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int width = ((DafenbaApplication) getApplication()).getPageWidth() - Util.dip2px(this, 10F);

        int height = (int) (width / (double) bitmapWidth * bitmapHeight);

        // Keeps the uncapped height, so the bitmap's y scale follows the full ratio rather than
        // the cap.
        int tmpHeight = height;

        int maxHeight = ((DafenbaApplication) getApplication()).getPageHeight() * 3 / 5;

        if (height > maxHeight) {
            height = maxHeight;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        imgView.setLayoutParams(lp);

        float x = (float) width / bitmapWidth, y = (float) tmpHeight / bitmapHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(x, y);

        // Builds a new filtered bitmap at the scaled size; the input bitmap is left as it was.
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        imgView.setImageBitmap(resizeBitmap);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page only when more pages exist, the last row is visible, the list has
        // rows, no load is in flight, and the list is longer than what is on screen. All counts
        // include the header view.
        if (hasNextPage && firstVisibleItem + visibleItemCount >= totalItemCount
                && visibleItemCount > 0 && totalItemCount > 0 && !isProcessing && totalItemCount > visibleItemCount) {

            retrieveGradeList(true);
        }
    }

    /**
     * Callback pair for reporting a grade wrapper that was created or changed.
     */
    public interface AddOrUpdateGradeCallback {
        void addCallback(ResponseGetGradeWrapper ret);

        void updateCallback(ResponseGetGradeWrapper ret);
    }

}
