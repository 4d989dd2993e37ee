/*
 * Shows one post for scoring: the photo and details sit in a list header, other users' marks are
 * the list rows, and a bottom bar holds a grade seekbar or follow-up actions. onCreate binds the
 * views, wraps the header and bottom bar in view holders and asks MarkControllerImpl to load the
 * post named by the "obj" extra. The controller then drives the screen through the MarkView
 * methods here, which mostly toggle visibility and copy values into the holders. The photo loads
 * in two steps, a "!postlist" variant first and then the full image, and loadImage resizes each
 * one. Paging, pull-to-refresh and a reload after login all call back into the controller with the
 * stored postId.
 */
package com.lansatec.dafenba.ui.mark;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.DafenbaApplication;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.ui.main.PopupFactory;
import com.lansatec.dafenba.ui.mark.adapter.OthersMarkAdapter;
import com.lansatec.dafenba.ui.mark.animation.ViewExpandAnimation;
import com.lansatec.dafenba.ui.mark.controller.MarkController;
import com.lansatec.dafenba.ui.mark.controller.MarkControllerImpl;
import com.lansatec.dafenba.ui.mark.viewholder.HeaderViewHolder;
import com.lansatec.dafenba.ui.mark.viewholder.PageBottomViewHolder;
import com.lansatec.dafenba.ui.mine.DecibelEventActivity;
import com.lansatec.dafenba.utils.DateUtil;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.lansatec.dafenba.vo.User;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class MarkActivity extends BaseActivity implements MarkView,
        OnRefreshListener, AbsListView.OnScrollListener {

    public static final String KEY = "MARK_ACTIVITY";

    @InjectView(R.id.list_view)
    ListView mListView;

    @InjectView(R.id.bottom_item)
    View mPageBottomView;

    /**
     * Wraps the injected bottom bar; built in onCreate, so it is null until then.
     */
    private PageBottomViewHolder mBottomViewHolder;

    private MarkController mMarkController;

    /**
     * Inflated once in onCreate and added as a non-selectable list header, so list positions are
     * offset by it.
     */
    private View mListViewHeaderView;

    private HeaderViewHolder mHeaderViewHolder;

    @InjectView(R.id.ptr_layout)
    PullToRefreshLayout mPullToRefreshLayout;

    /**
     * Read from the "obj" intent extra, 0 when absent; used for reloads, paging and the key of the
     * stored draft comment.
     */
    private long postId;

    /**
     * Full image URL without any suffix; the click handler opens it only when it is non-empty.
     */
    private String postImg;

    /**
     * Set by the controller; onScroll requests another page only while this is true.
     */
    private boolean hasNextPage;

    /**
     * Set by the controller around a page load so that repeated onScroll calls don't start a
     * second load.
     */
    private boolean isProcessing;

    /**
     * Kept in a field because Picasso holds targets weakly, so a local target could be collected
     * before the load ends.
     */
    private Target target = new Target() {

        @Override
        public void onPrepareLoad(Drawable arg0) {
            mHeaderViewHolder.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // The image becomes clickable only once the first bitmap has arrived.
            loadImage(bitmap);
            mHeaderViewHolder.mImageView
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(postImg)) {
                                ActivityHelper.viewFullImage(MarkActivity.this,
                                        postImg);
                            }
                        }
                    });
            mHeaderViewHolder.mProgressBar.setVisibility(View.GONE);

            // realPicTarget ignores onPrepareLoad, so the placeholder is never shown and the
            // smaller image stays until the full one arrives.
            Picasso.with(MarkActivity.this).load(postImg)
                    .placeholder(R.drawable.empty_photo).into(realPicTarget);
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {
        }
    };

    /**
     * Replaces the first image with the full-size one, scaled the same way.
     */
    private Target realPicTarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable arg0) {
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            loadImage(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable arg0) {
        }
    };

    /**
     * Width is the page width minus 100 dp, or minus 20 dp for the user's own post, and height
     * keeps the aspect ratio; e.g. a 600x800 bitmap with a 780 px target width gives a height of
     * 780 / 600 * 800 = 1040 and scale factors of 1.3.
     */
    private void loadImage(final Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = ((DafenbaApplication) getApplication()).getPageWidth()
                - Util.dip2px(MarkActivity.this, 100f);
        if (mMarkController.isMine()) {
            newWidth = ((DafenbaApplication) getApplication()).getPageWidth()
                    - Util.dip2px(MarkActivity.this, 20f);
        }
        // Dividing as double first keeps the ratio; with int division 780 / 600 would become 1.
        final int newHeight = (int) ((double) newWidth / width * height);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth,
                newHeight);
        mHeaderViewHolder.mImageView.setLayoutParams(lp);
        Matrix matrix = new Matrix();
        float scaleW = newWidth / (float) width;
        float scaleH = (float) newHeight / height;
        matrix.postScale(scaleW, scaleH);
        // The matrix makes this a scaled copy, and the last argument turns on filtering for
        // smoother resampling.
        final Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
        mHeaderViewHolder.mImageView.setImageBitmap(newBitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_activity);

        // Must run before any use of mListView, mPageBottomView or mPullToRefreshLayout, which
        // stay null until then.
        ButterKnife.inject(this);
        configActionBar();

        // Registers only when no user is stored (id 0), so a later OnLoginEvent can reload the
        // post; the isRegistered check matters because EventBus refuses a second registration.
        if (SharedPreferencesUtils.getUserId(this) == 0
                && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mMarkController = new MarkControllerImpl(this, this);
        mListViewHeaderView = LayoutInflater.from(this).inflate(
                R.layout.mark_activity_header, null);
        mHeaderViewHolder = new HeaderViewHolder(this, mMarkController,
                mListViewHeaderView);
        mBottomViewHolder = new PageBottomViewHolder(this, mMarkController,
                mPageBottomView);

        // Hidden until the controller calls showGradeSeekBar.
        mBottomViewHolder.mMarkSeekbarLayout.setVisibility(View.GONE);

        // The header goes in before setupCommentItem sets an adapter, since older ListView
        // versions reject headers added after setAdapter.
        addHeaderView();

        postId = getIntent().getLongExtra("obj", 0);
        // The controller fills the header and bottom bar through the MarkView callbacks below.
        mMarkController.setupDetailData(SharedPreferencesUtils.getUserId(this),
                postId);

        mListView.setOnScrollListener(this);

        Util.setEmoji(
                this,
                (EditText) mHeaderViewHolder.analysisInputView
                        .findViewById(R.id.input));

        // If the post is already graded the text is submitted; otherwise it is stored as a draft
        // under "mark_comment_" plus the post id (e.g. "mark_comment_42") and the popup closes.
        mHeaderViewHolder.analysisInputView.findViewById(R.id.complete)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mHeaderViewHolder.getGraded()) {
                            mMarkController.submitAnalysis();
                        } else {
                            SharedPreferencesUtils.storeComment(
                                    MarkActivity.this, "mark_comment_" + postId,
                                    getAnalysis());
                            hideAnalysisInput();
                        }
                    }
                });

        // Every child can start a pull; onRefreshStarted decides whether anything reloads.
        ActionBarPullToRefresh.from(this).allChildrenArePullable()
                .listener(this).setup(mPullToRefreshLayout);
    }

    @Override
    protected void configActionBar() {
        // The custom view set here is where setActionbarTitle later finds the title and share
        // views, so that method needs this to have run.
        super.configActionBar();
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.mark_actionbar);
    }

    /**
     * The position includes the header, so the controller can use getHeaderViewCount to map it
     * onto its own rows.
     */
    @OnItemClick(R.id.list_view)
    public void onItemClick(int position) {
        mMarkController.goToMarkReply(position);
    }

    @Override
    public void setupPostImg(String url) {
    }

    /**
     * Show and hide both start a ViewExpandAnimation on the same view and differ here only in the
     * arrow icon.
     */
    @Override
    public void hidePostDetailContentView() {
        final LinearLayout subContent = mHeaderViewHolder.detailContent;
        mHeaderViewHolder.slideUpDownBtn.setImageResource(R.drawable.arrow_down);
        subContent.startAnimation(new ViewExpandAnimation(subContent));
    }

    /**
     * Same end state as hidePostDetailContentView, but applied at once without an animation.
     */
    @Override
    public void hidePostDetailContentWithoutAnimation() {
        final LinearLayout subContent = mHeaderViewHolder.detailContent;
        mHeaderViewHolder.slideUpDownBtn.setImageResource(R.drawable.arrow_down);
        subContent.setVisibility(View.GONE);
    }

    @Override
    public void showPostDetailContentView() {
        final LinearLayout subContent = mHeaderViewHolder.detailContent;
        mHeaderViewHolder.slideUpDownBtn.setImageResource(R.drawable.arrow_up);
        subContent.startAnimation(new ViewExpandAnimation(subContent));
        // pos[1] receives the header's top edge in screen coordinates.
        int[] pos = new int[2];
        mHeaderViewHolder.detailHeaderLayout.getLocationOnScreen(pos);

        // Compares the space left below the detail header, after leaving room for the bottom bar,
        // with the room the expanded detail needs, and scrolls only when it falls short.
        if (((DafenbaApplication) getApplication()).getPageHeight()
                - (mHeaderViewHolder.detailHeaderLayout.getMeasuredHeight()
                        + pos[1] + Util.dip2px(this, bottomHeight)) < Util
                .dip2px(this,
                        detailHeight
                                - mHeaderViewHolder.detailHeaderLayout
                                        .getMeasuredHeight())) {
            // Waits 300 ms, then scrolls the list by detailHeight dp over 500 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mListView.smoothScrollBy(
                            Util.dip2px(MarkActivity.this, detailHeight), 500);
                }
            }, 300);
        }
    }

    @Override
    public void addHeaderView() {
        // Passing false for isSelectable means taps on the header never reach onItemClick.
        mListView.addHeaderView(mListViewHeaderView, null, false);
    }

    @Override
    public void setupHeaderCommon(PostDtlResponse postDtlResponse) {
        String comment = postDtlResponse.post.getComment();

        // The thumbnail request below appends "!postlist" to this URL, and the first target then
        // loads the plain URL.
        postImg = postDtlResponse.post == null ? null : Util
                .getFullImageUrlByName(postDtlResponse.post.getPic());

        User user = postDtlResponse.user;
        Picasso.with(this).load(postImg + "!postlist")
                .placeholder(R.drawable.empty_photo).into(target);
        mHeaderViewHolder.mCommentTextView.setText(comment);
        // Creation time is scaled from seconds to milliseconds, and the long literal keeps the
        // product in long arithmetic.
        mHeaderViewHolder.dateTime.setText(DateUtil.getSmartDate(new Date(
                postDtlResponse.post.getCreateTime() * 1000l)));

        String avartImg = postDtlResponse.user.getAvatar();
        // An empty avatar name falls back to the bundled default image; otherwise the full URL
        // loads with that image as placeholder.
        if (postDtlResponse.user == null
                || TextUtils.isEmpty(postDtlResponse.user.getAvatar())) {
            Picasso.with(this).load(R.drawable.avatar_default)
                    .into(mHeaderViewHolder.mUserAvatarView);
        } else {
            avartImg = Util.getFullAvatarUrlByName(avartImg);
            Picasso.with(this).load(avartImg)
                    .placeholder(R.drawable.avatar_default)
                    .into(mHeaderViewHolder.mUserAvatarView);
        }

        mHeaderViewHolder.mUseName.setText(user.getSrcName());
    }

    @Override
    public void setupHeaderPostDetail(PostDtlResponse postDtlResponse) {
        // Copies the post's title, brand, texture, buy URL and highlight into the detail section.
        mHeaderViewHolder.detailNameView.setText(postDtlResponse.post
                .getTitle());
        mHeaderViewHolder.detailBrandView.setText(postDtlResponse.post
                .getBrand());
        mHeaderViewHolder.detailTextureView.setText(postDtlResponse.post
                .getTexture());
        mHeaderViewHolder.detailBuyUrl.setText(postDtlResponse.post
                .getBuyUrl());
        mHeaderViewHolder.detailHighlight.setText(postDtlResponse.post
                .getHighlight());
    }

    /**
     * These show and hide pairs change visibility only from the opposite state, so a view left
     * INVISIBLE stays as it is.
     */
    @Override
    public void showHeaderPostDetailView() {
        if (mHeaderViewHolder.detailLayout.getVisibility() == View.GONE) {
            mHeaderViewHolder.detailLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideHeaderPostDetailView() {
        if (mHeaderViewHolder.detailLayout.getVisibility() == View.VISIBLE) {
            mHeaderViewHolder.detailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGradeSeekBar() {
        if (mBottomViewHolder.mMarkSeekbarLayout.getVisibility() == View.GONE) {
            mBottomViewHolder.mMarkSeekbarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideGradeSeekBar() {
        if (mBottomViewHolder.mMarkSeekbarLayout.getVisibility() == View.VISIBLE) {
            mBottomViewHolder.mMarkSeekbarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showScoreResultView() {
        if (mHeaderViewHolder.mScoreResultView.getVisibility() == View.GONE) {
            mHeaderViewHolder.mScoreResultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideScoreResultView() {
        if (mHeaderViewHolder.mScoreResultView.getVisibility() == View.VISIBLE) {
            mHeaderViewHolder.mScoreResultView.setVisibility(View.GONE);
        }
    }

    /**
     * -1 in givenGrade or adviceCount hides that row instead of showing a number.
     */
    @Override
    public void setupScoreResult(double avgGrade, int givenGrade,
            int gradeCount, int adviceCount) {
        mHeaderViewHolder.markAvg.setText(Util.dataFormat.format(avgGrade) + "");
        if (givenGrade == -1) {
            mHeaderViewHolder.myMarkLayout.setVisibility(View.GONE);
        } else {
            mHeaderViewHolder.myMarkLayout.setVisibility(View.VISIBLE);
            // Numbers are turned into strings because setText(int) would treat the value as a
            // string resource id.
            mHeaderViewHolder.myMark.setText(givenGrade + "");
        }
        mHeaderViewHolder.markCount.setText(gradeCount + "");

        if (adviceCount == -1) {
            mHeaderViewHolder.adviceCountLayout.setVisibility(View.GONE);
        } else {
            mHeaderViewHolder.adviceCountLayout.setVisibility(View.VISIBLE);
            mHeaderViewHolder.adviceCount.setText(adviceCount + "");
        }
    }

    @Override
    public void setupGrade(int match, int size, int color) {
        mHeaderViewHolder.setColor(color);
        mHeaderViewHolder.setMatch(match);
        mHeaderViewHolder.setSize(size);
    }

    /**
     * Exactly one of the two icons is visible: the plain one when no analysis exists and the other
     * once one does.
     */
    @Override
    public void setupAnalysis(String analysis) {
        if (TextUtils.isEmpty(analysis)) {
            mHeaderViewHolder.analysisedIcon.setVisibility(View.GONE);
            mHeaderViewHolder.analysisIcon.setVisibility(View.VISIBLE);
        } else {
            mHeaderViewHolder.analysisIcon.setVisibility(View.GONE);
            mHeaderViewHolder.analysisedIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupSeekBar(int grade) {
        mBottomViewHolder.mMarkSeekbar.setValue(grade);
    }

    @Override
    public int getColorGrade() {
        return mHeaderViewHolder.getColorGrade();
    }

    @Override
    public int getSizeGrade() {
        return mHeaderViewHolder.getSizeGrade();
    }

    @Override
    public int getMatchGrade() {
        return mHeaderViewHolder.getMatchGrade();
    }

    /**
     * The overall grade comes from the bottom seekbar, while the color, size and match grades come
     * from the header.
     */
    @Override
    public int getGrade() {
        return mBottomViewHolder.mMarkSeekbar.getValue();
    }

    /**
     * Not part of the view interface; read here by onRefreshStarted and setActionbarTitle.
     */
    public boolean isGraded() {
        return mHeaderViewHolder.getGraded();
    }

    @Override
    public void setGraded(boolean graded) {
        mHeaderViewHolder.setGraded(graded);
    }

    /**
     * Both bottom states hide the seekbar and set the bar to 50 dp; they differ only in whether
     * the invite row or the post-mark actions show.
     */
    @Override
    public void showBottomAdviceAndList() {
        mBottomViewHolder.mMarkSeekbarLayout.setVisibility(View.GONE);
        mBottomViewHolder.inviteLayout.setVisibility(View.GONE);
        mBottomViewHolder.actionAfterMarkedItem.setVisibility(View.VISIBLE);
        mBottomViewHolder.mBottomLayout.getLayoutParams().height = Util.dip2px(
                MarkActivity.this, 50f);
    }

    @Override
    public void showBottomInvite() {
        mBottomViewHolder.mMarkSeekbarLayout.setVisibility(View.GONE);
        mBottomViewHolder.inviteLayout.setVisibility(View.VISIBLE);
        mBottomViewHolder.actionAfterMarkedItem.setVisibility(View.GONE);
        mBottomViewHolder.mBottomLayout.getLayoutParams().height = Util.dip2px(
                MarkActivity.this, 50f);
    }

    @Override
    public int getHeaderViewCount() {
        return mListView.getHeaderViewsCount();
    }

    /**
     * A new popup is made on each showAnalysisInput, and hideAnalysisInput dismisses only the
     * newest one.
     */
    private PopupWindow mAnalysisPopupWindow;

    @Override
    public void showAnalysisInput(View view) {
        // The same input view from the header holder is reused for each popup, so text typed
        // earlier remains in it.
        View analysisInputView = mHeaderViewHolder.analysisInputView;
        mAnalysisPopupWindow = PopupFactory.initPopupWindow(this,
                analysisInputView);
        mAnalysisPopupWindow
                .showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void hideAnalysisInput() {
        if (mAnalysisPopupWindow != null && mAnalysisPopupWindow.isShowing()) {
            mAnalysisPopupWindow.dismiss();
        }
    }

    /**
     * The input is the EditText that onCreate prepared for emoji, shared by clear, get and set.
     */
    @Override
    public void clearAnalysisInput() {
        ((EditText) mHeaderViewHolder.analysisInputView.findViewById(R.id.input))
                .setText("");
    }

    @Override
    public String getAnalysis() {
        return ((EditText) mHeaderViewHolder.analysisInputView
                .findViewById(R.id.input)).getText().toString();
    }

    /**
     * Both values are in dp and are converted with dip2px in showPostDetailContentView.
     */
    private int detailHeight = 120;// in dip
    private int bottomHeight = 70;// in dip

    @Override
    public void setAnalysis(String analysis) {
        ((EditText) mHeaderViewHolder.analysisInputView.findViewById(R.id.input))
                .setText(analysis);
    }

    @Override
    public void hideDashboardLayout() {
        mHeaderViewHolder.dashboardLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDashboardLayout() {
        mHeaderViewHolder.dashboardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupOthersMarkTitle(int count) {
        mHeaderViewHolder.othersMarkListTitle.setVisibility(View.VISIBLE);
        // The title is made visible before its count is set; hideOthersMarkTitle reverses only the
        // visibility.
        mHeaderViewHolder.setOthersMarkCount(count);
    }

    @Override
    public void hideOthersMarkTitle() {
        mHeaderViewHolder.othersMarkListTitle.setVisibility(View.GONE);
    }

    @Override
    public PullToRefreshLayout getPullToRefreshLayout() {
        return mPullToRefreshLayout;
    }

    @Override
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    @Override
    public void setIsProcessing(boolean isProcessing) {
        this.isProcessing = isProcessing;
    }

    @Override
    public void setupCommentItem(OthersMarkAdapter othersMarkAdapter) {
        // Set after the header was added in onCreate, so the header stays above the adapter's
        // rows.
        mListView.setAdapter(othersMarkAdapter);
    }

    /**
     * After a grade is submitted this shows the post-mark actions in a 50 dp bar and hides the
     * details and score summary but keeps the others' marks title.
     */
    @Override
    public void resetViewAfterSubmiting() {
        mBottomViewHolder.mMarkSeekbarLayout.setVisibility(View.GONE);
        mBottomViewHolder.actionAfterMarkedItem.setVisibility(View.VISIBLE);
        mBottomViewHolder.mBottomLayout.getLayoutParams().height = Util.dip2px(
                MarkActivity.this, 50f);
        mHeaderViewHolder.detailLayout.setVisibility(View.GONE);
        mHeaderViewHolder.mScoreResultView.setVisibility(View.GONE);
        mHeaderViewHolder.othersMarkListTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStarted(View view) {
        // Before grading there is nothing to reload, so the pull indicator ends at once.
        if (!isGraded()) {
            mPullToRefreshLayout.setRefreshComplete();
        } else {
            // The first argument is false here, while onScroll passes true when it asks for the
            // next page.
            mMarkController.retrieveGradeList(false,
                    SharedPreferencesUtils.getUserId(MarkActivity.this),
                    postId);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Loads only when the last row is visible, the list is longer than the screen and no load
        // is running; e.g. first 5, visible 8, total 13 gives 13 >= 13 and 13 > 8, so it fires if
        // hasNextPage is set.
        if (hasNextPage && firstVisibleItem + visibleItemCount >= totalItemCount
                && visibleItemCount > 0 && totalItemCount > 0
                && !isProcessing && totalItemCount > visibleItemCount) {
            mMarkController.retrieveGradeList(true,
                    SharedPreferencesUtils.getUserId(MarkActivity.this),
                    postId);
        }
    }

    @Override
    public void showPrompt(final int decibel, final View targetView,
            final int stringInt) {
        // Builds and shows the prompt after 200 ms, then closes it after a further 2 seconds
        // unless a tap closes it first.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                View contentView = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.photo_suc_dialog, null);

                ((TextView) contentView.findViewById(R.id.suc_prompt))
                        .setText(Html.fromHtml(getResources().getString(
                                stringInt, decibel)));

                final PopupWindow popupWindow = PopupFactory.initPopupWindow(
                        getApplicationContext(), contentView);

                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
                }

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }, 2000);

                // Tapping opens DecibelEventActivity and closes the prompt so it doesn't remain
                // over the new screen.
                contentView.findViewById(R.id.view_decibel)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ActivityHelper.goToActivity(MarkActivity.this,
                                        DecibelEventActivity.class);
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
            }
        }, 200);
    }

    @Override
    public View getHeaderView() {
        return mListViewHeaderView;
    }

    @Override
    public void setActionbarTitle(boolean isMine) {
        String title;
        int visiable;
        // Own posts take precedence over the graded state; the share button shows for own or
        // graded posts and hides otherwise.
        if (isMine) {
            title = "我的照片";
            visiable = View.VISIBLE;
        } else if (isGraded()) {
            title = "已打分";
            visiable = View.VISIBLE;
        } else {
            title = "打分";
            visiable = View.GONE;
        }
        ((TextView) mActionBar.getCustomView().findViewById(R.id.title))
                .setText(title);
        mActionBar.getCustomView().findViewById(R.id.share)
                .setVisibility(visiable);

        // The listener is set again on every call, replacing the earlier one.
        mActionBar.getCustomView().findViewById(R.id.share)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMarkController.share();
                    }
                });
    }

    @Override
    public void setLastValue(int lastValue) {
        mBottomViewHolder.setLastValue(lastValue);

    }

    @Override
    public void setSuggestionTitle(String suggestionTitle) {
        ((TextView) mPageBottomView.findViewById(R.id.suggestion))
                .setText(suggestionTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start and end are paired in onResume and onPause under the same "Mark"
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("Mark");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("Mark");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the conditional registration in onCreate, which happens only when no user was
        // stored.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The controller registers itself when it opens a reply, the mark list or add-advice.
        if (EventBus.getDefault().isRegistered(mMarkController)) {
            EventBus.getDefault().unregister(mMarkController);
        }
    }

    /**
     * The payload of the login event this activity subscribes to.
     */
    public static interface OnLoginEvent {
        public long getUserId();
    }

    /**
     * EventBus delivers posted OnLoginEvent objects to this method by its name and parameter type,
     * and the post is then reloaded for the new user.
     */
    public void onEvent(OnLoginEvent event) {
        this.mMarkController.setupDetailData(event.getUserId(), postId);
    }

}
