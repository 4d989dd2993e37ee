/*
 * Shows one piece of advice on a post, with a header, a list of replies and a reply bar for anyone
 * who is not the author. onCreate reads an AdviceWrapper from the intent, decides whether the
 * viewer is the author and starts a post-detail request on a new thread. The detail callback
 * builds the header, attaches the adapter and sets the title and reply bar. For someone else's
 * advice it also asks the AdviceController for the replies. The activity passes itself to
 * AdviceControllerImpl and implements AdviceView, whose methods append loaded replies, build the
 * reply to send and clear the input.
 */
package com.lansatec.dafenba.ui.mark;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lansatec.dafenba.BaseActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.dto.Pager;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.mark.adapter.AdvicesAdapter;
import com.lansatec.dafenba.ui.mark.adapter.AppendAbleAdapter;
import com.lansatec.dafenba.ui.mark.controller.AdviceController;
import com.lansatec.dafenba.ui.mark.controller.AdviceControllerImpl;
import com.lansatec.dafenba.ui.mark.dto.AddReply;
import com.lansatec.dafenba.ui.mark.dto.AdviceWrapper;
import com.lansatec.dafenba.ui.mark.dto.PostReply;
import com.lansatec.dafenba.ui.mark.dto.RequestAdviceReply;
import com.lansatec.dafenba.ui.mark.dto.RequestUser;
import com.lansatec.dafenba.ui.mark.dto.ResponseReply;
import com.lansatec.dafenba.ui.mine.dto.UserResultDto;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AdviceActivity extends BaseActivity implements AdviceView {

    @InjectView(R.id.listView)
    protected ListView listView;

    @InjectView(R.id.reply_content)
    protected EditText contentView;

    @InjectView(R.id.reply_layout)
    protected LinearLayout replyLayout;

    /**
     * Input taken from the intent's "obj" extra; its post, users, advice and author feed the
     * requests this screen builds.
     */
    private AdviceWrapper adviceWrapper;

    /**
     * Initial rows handed to the adapter in initAdapter; replies from the server are appended to
     * the adapter, not to this list.
     */
    private List<PostReply> replies = new ArrayList<PostReply>();

    /**
     * Created in initAdapter, or in setupReplyList if replies arrive first; null until then.
     */
    private AppendAbleAdapter<PostReply> adapter;

    private AdviceController controller;

    /**
     * Stays null until the post detail loads successfully.
     */
    private HeaderViewHolder headerViewHolder;

    /**
     * Profile owner for the header taps and the user lookup: the advice author's id, or the
     * logged-in user's id when the wrapper has no author.
     */
    private long authorId;

    /**
     * Chosen in the detail callback and applied by configActionBar, which runs only after it is
     * set.
     */
    private String actionTitle;

    /**
     * True when the advice has no author or the author is the logged-in user; it hides the reply
     * bar and skips loading replies.
     */
    private boolean isMine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new AdviceControllerImpl(this, this);
        // A missing extra means no layout is ever set and the screen shows only the error toast
        // below.
        Object obj = getIntent().getExtras().get("obj");
        if (obj != null) {
            adviceWrapper = (AdviceWrapper) obj;
            // Built before the request starts so that the background thread can hand it to
            // getPostDetail.
            postDtlCallback = new CallbackWrapper<PostDtlResponse>(this) {
                @Override
                public void onSuccess(PostDtlResponse postDtlResponse, Response response) {
                    // There are three outcomes. A successful result with both post and grade
                    // builds the screen. A successful result missing either is treated as a
                    // deleted post and offers to close. Anything else shows the network error
                    // toast.
                    if (postDtlResponse != null && postDtlResponse.result != null && postDtlResponse.result.success) {
                        if (postDtlResponse.post != null && postDtlResponse.grade != null) {
                            if (postDtlResponse.post != null) {
                                initHeaderView(postDtlResponse);
                            }
                            // Must follow initHeaderView, because addHeaderView has to come before
                            // setAdapter on older ListView versions, which throw otherwise.
                            initAdapter();
                            // The author gets the "my advice" title, no reply bar and no reply
                            // request; anyone else gets the "view advice" title, the reply bar and
                            // a reply load.
                            if (isMine) {
                                actionTitle = "我的建议";
                                replyLayout.setVisibility(View.GONE);
                            } else {
                                actionTitle = "查看建议";
                                replyLayout.setVisibility(View.VISIBLE);
                                retrieveReplyList();
                            }
                            configActionBar();
                        } else {
                            // Confirming the dialog closes this screen.
                            Util.showDialog(AdviceActivity.this, "该帖子已被删除!返回上一页?", new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            finish();
                                        }
                                    });
                        }

                    } else {
                        Util.startToast(getString(R.string.network_exception));
                    }
                }

                @Override
                public void onFailed(RetrofitError retrofitError) {
                    // Failures are only logged, leaving the list empty.
                    Log.e("weibo", "get detail failed");
                }
            };
            // without an author the current user is taken as the author
            if (adviceWrapper.author == null || adviceWrapper.author.getId() == SharedPreferencesUtils.getUserId(this)) {
                isMine = true;
            } else {
                isMine = false;
            }
            // The layout and view injection come before the request so that the views exist when
            // the detail callback fills them.
            setContentView(R.layout.activity_advice);
            ButterKnife.inject(this);
            // Request parameters: author id 42 and post id 7 give {userId=42, postId=7}, with
            // userId falling back to the current user when there is no author.
            Map<String, Object> map = new HashMap<String, Object>();
            authorId = adviceWrapper.author == null ? SharedPreferencesUtils.getUserId(this) : adviceWrapper.author
                    .getId();
            map.put("userId", authorId);
            map.put("postId", adviceWrapper.post.getId());
            // The detail request starts off the main thread, and its result comes back through
            // postDtlCallback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DafenbaServiceSupport.getInstance(AdviceActivity.this).postInterface.getPostDetail(map,
                            postDtlCallback);
                }
            }).start();
        } else {
            Util.startToast("数据有错误");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in configActionBar closes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initHeaderView(PostDtlResponse postDtlResponse) {
        // The holder inflates and binds its own layout; init fills it and, for other users, starts
        // the author lookup.
        headerViewHolder = new HeaderViewHolder(this);
        headerViewHolder.init(postDtlResponse, isMine);
        // Both the avatar and the name open the profile of authorId.
        headerViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.goToHomePage(authorId);
            }
        });
        headerViewHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controller.goToHomePage(authorId);
            }
        });
        // Added as a non-selectable header with no data object, so it scrolls with the replies and
        // list positions after it are offset by one.
        listView.addHeaderView(headerViewHolder.view, null, false);
    }

    private void initAdapter() {
        // Seeded with the replies field; pages from the server arrive later through
        // setupReplyList.
        adapter = new AdvicesAdapter(this, getLayoutInflater());
        listView.setAdapter(adapter);
        adapter.append(replies);
    }

    private void retrieveReplyList() {
        RequestAdviceReply requestAdviceReply = getAdviceReply();
        controller.loadReplyList(requestAdviceReply);
    }

    /**
     * Asks for the reply thread between the advice's source and target users: one page of up to 80
     * entries, stamped with the current time in whole seconds (12,345,678 ms becomes 12,345).
     */
    private RequestAdviceReply getAdviceReply() {
        RequestAdviceReply request = new RequestAdviceReply();
        request.srcUserId = adviceWrapper.srcUser.getId();
        request.tgtUserid = adviceWrapper.tgtUser.getId();
        request.tgtId = adviceWrapper.advice.id;
        request.pager = new Pager();
        request.pager.pageSize = 80;
        request.lastRefreshTime = System.currentTimeMillis() / 1000;
        return request;
    }

    @Override
    protected void configActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(actionTitle);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setupReplyList(ResponseReply responseReply) {
        // A null postReplies is ignored. Replies are appended, so repeated calls add to the list
        // rather than replace it.
        if (responseReply.postReplies != null) {
            if (adapter == null) {
                adapter = new AdvicesAdapter(this, getLayoutInflater());
                listView.setAdapter(adapter);
            }
            adapter.append(responseReply.postReplies);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public AddReply getAddReply() {
        // Reply payload: the trimmed input text ("  thanks " becomes "thanks"), the post and
        // advice ids, and the id, name and avatar of the source and target users; type is fixed at
        // 2.
        AddReply addReply = new AddReply();
        addReply.postId = adviceWrapper.post.getId();
        addReply.content = contentView.getText().toString().trim();

        RequestUser srcUser = new RequestUser();
        srcUser.id = adviceWrapper.srcUser.getId();
        srcUser.name = adviceWrapper.srcUser.getSrcName();
        srcUser.avatar = adviceWrapper.srcUser.getAvatar();
        addReply.srcUser = srcUser;

        RequestUser tgtUser = new RequestUser();
        tgtUser.id = adviceWrapper.tgtUser.getId();
        tgtUser.name = adviceWrapper.tgtUser.getSrcName();
        tgtUser.avatar = adviceWrapper.tgtUser.getAvatar();
        addReply.tgtUser = tgtUser;
        addReply.type = 2;
        addReply.adviceId = adviceWrapper.advice.id;
        return addReply;
    }

    @Override
    public void clearReplyContent() {
        contentView.setText("");
    }

    @OnClick(R.id.send)
    public void sendReply() {
        controller.replyAdvice();
    }

    /**
     * Assigned in onCreate only when the intent carries the advice.
     */
    private CallbackWrapper<PostDtlResponse> postDtlCallback;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Page tracking is paired: the start in onResume and this end use the same page name.
        MobclickAgent.onPageEnd("ViewAdvice");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ViewAdvice");
    }

    /**
     * Inner class so it can use the activity's inflater, adviceWrapper and authorId.
     */
    public class HeaderViewHolder {
        /**
         * Inflated without a parent when the holder is created, before the constructor body runs;
         * addHeaderView later places it in the list.
         */
        public View view = getLayoutInflater().inflate(R.layout.activity_advice_header, null);

        @InjectView(R.id.photo)
        public ImageView photo;

        @InjectView(R.id.advice)
        public TextView advice;

        @InjectView(R.id.comment)
        public TextView comment;

        @InjectView(R.id.author_avatar)
        public ImageView avatar;

        @InjectView(R.id.author_name)
        public TextView userName;

        @InjectView(R.id.advice_title)
        public TextView adviceTitle;

        @InjectView(R.id.divider)
        protected View dividerView;

        /**
         * Used for the stored preferences and for opening the full-image viewer.
         */
        private Context context;

        private HeaderViewHolder(Context context) {
            this.context = context;
            // Runs after the field initializer above, so the header view is already inflated when
            // its children are looked up.
            ButterKnife.inject(this, view);
        }

        public void init(PostDtlResponse postDtlResponse, boolean isMine) {
            // Null when the post is missing, in which case taps on the photo do nothing.
            String postImg =  postDtlResponse.post == null ? null : Util.getFullImageUrlByName(postDtlResponse.post.getPic());
            // The suffix is added only for this thumbnail load; the tap below opens the URL
            // without it.
            Picasso.with(AdviceActivity.this).load(postImg + "!mygradelist").into(photo);
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!TextUtils.isEmpty(postImg)) {
                        ActivityHelper.viewFullImage(context, postImg);
                    }
                }
            });
            advice.setText(postDtlResponse.advice.content);
            comment.setText(postDtlResponse.post.getComment());
            // For the author, the avatar and name come from stored preferences at once. For others
            // they are fetched, so those views stay unfilled until the lookup returns.
            if (isMine) {
                adviceTitle.setText("我的建议");
                dividerView.setVisibility(View.GONE);
                UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(context);
                setUserInfo(userInfo.getAvatar(), userInfo.getSrcName());
            } else {
                adviceTitle.setText("TA的建议");
                dividerView.setVisibility(View.VISIBLE);
                final CallbackWrapper<UserResultDto> callback = new CallbackWrapper<UserResultDto>(this) {
                    // A failed lookup is ignored and leaves the avatar and name unfilled.
                    @Override
                    public void onFailed(RetrofitError retrofitError) {
                    }

                    @Override
                    public void onSuccess(UserResultDto resultDto, Response response) {
                        if (resultDto != null && resultDto.user != null) {
                            User author = new User();
                            author.setAvatar(resultDto.user.getAvatar());
                            author.setSrcName(resultDto.user.getSrcName());
                            // The fetched user is stored on adviceWrapper as its author, carrying
                            // only the avatar and name.
                            adviceWrapper.author = author;
                            setUserInfo(author.getAvatar(), author.getSrcName());
                        }
                    }
                };
                // The lookup runs on a new thread, keyed by authorId as a string.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userId", String.valueOf(authorId));
                        DafenbaServiceSupport.getInstance(AdviceActivity.this).userInterface.detailUser(map, callback);
                    }
                }).start();
            }
        }

        private void setUserInfo(String avatarUrl, String userName) {
            // A null or empty avatar name falls back to the bundled default image; otherwise the
            // name is expanded to a full URL.
            if (TextUtils.isEmpty(avatarUrl)) {
                Picasso.with(AdviceActivity.this).load(R.drawable.avatar_default).into(avatar);
            } else {
                Picasso.with(AdviceActivity.this).load(Util.getFullAvatarUrlByName(avatarUrl)).into(avatar);
            }
            this.userName.setText(userName);
        }
    }
}
