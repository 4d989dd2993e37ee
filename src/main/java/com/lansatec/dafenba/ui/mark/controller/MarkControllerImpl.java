/*
 * Runs a post's detail screen, where the user grades the post and reads other users' grades. It
 * fetches the post detail and then shows either the score result (the post is already graded, or
 * it is the user's own) or the grading dashboard. It loads a paged grade list into the shared
 * grades list behind OthersMarkAdapter, submits or updates the user's grade, and reacts to
 * EventBus events posted by screens it opens. Each network call runs on a new thread and reports
 * back through a CallbackWrapper that updates MarkView. Most actions read responsePost, so
 * setupDetailData must succeed before them.
 */
package com.lansatec.dafenba.ui.mark.controller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.lansatec.dafenba.R;
import com.lansatec.dafenba.common.bean.http.response.GradeListResponse;
import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.dto.Post;
import com.lansatec.dafenba.dto.User;
import com.lansatec.dafenba.dto.UserInfo;
import com.lansatec.dafenba.helper.DecimalHelper;
import com.lansatec.dafenba.postsys.enums.PostType;
import com.lansatec.dafenba.service.CallbackWrapper;
import com.lansatec.dafenba.service.DafenbaServiceSupport;
import com.lansatec.dafenba.ui.main.BaseMainPageFragment;
import com.lansatec.dafenba.ui.mark.ActivityHelper;
import com.lansatec.dafenba.ui.mark.AddAdviceActivity;
import com.lansatec.dafenba.ui.mark.AdviceActivity;
import com.lansatec.dafenba.ui.mark.InviteActivity;
import com.lansatec.dafenba.ui.mark.MarkView;
import com.lansatec.dafenba.ui.mark.ReplyMarkActivity;
import com.lansatec.dafenba.ui.mark.UserMarkListActivity;
import com.lansatec.dafenba.ui.mark.adapter.OthersMarkAdapter;
import com.lansatec.dafenba.ui.mark.dto.Advice;
import com.lansatec.dafenba.ui.mark.dto.AdviceWrapper;
import com.lansatec.dafenba.ui.mark.dto.Grade;
import com.lansatec.dafenba.ui.mark.dto.InviteDto;
import com.lansatec.dafenba.ui.mark.dto.RequestPostDtl;
import com.lansatec.dafenba.ui.mark.dto.ResponsAdviceDetail;
import com.lansatec.dafenba.ui.mark.dto.ResponseAddGrade;
import com.lansatec.dafenba.ui.mark.dto.ResponseGetGradeWrapper;
import com.lansatec.dafenba.ui.mark.model.MarkModel;
import com.lansatec.dafenba.ui.mark.model.MarkModelImpl;
import com.lansatec.dafenba.usersys.activity.ThirdLoginActivity;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.utils.ShareBean;
import com.lansatec.dafenba.utils.ShareFrom;
import com.lansatec.dafenba.utils.SharePanelPopupWindow;
import com.lansatec.dafenba.utils.ShareUtil;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.lansatec.dafenba.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as three things at once: the screen's controller, the callback target for rows of the
 * others-grades adapter, and the click listener for the share panel opened by share and
 * shareGrade.
 */
public class MarkControllerImpl implements MarkController,
        OthersMarkAdapter.OthersMarkAdapterInterface, View.OnClickListener {

	private Context mContext;
	private MarkView mMarkView;
	private OthersMarkAdapter mOthersMarkAdapter;
	/**
	 * Null until the detail callback succeeds; addAdvice, showAnalysis, share, viewAdvice and
	 * goToHomePage all dereference it.
	 */
	private PostDtlResponse responsePost;
	/**
	 * The adapter wraps this same list object, so every add, clear or remove here must be followed
	 * by notifyDataSetChanged to reach the screen.
	 */
	private List<ResponseGetGradeWrapper> grades = new ArrayList<ResponseGetGradeWrapper>();
	private long userId;
	private long postId;
	private boolean isContentShowing = false;
	private MarkModel markModel;
	private String comment;
	private ProgressDialog mDialog;
	/**
	 * Stays -1 until an add-grade response arrives in this session; submitAnalysis then uses it to
	 * update that grade instead of adding a new one.
	 */
	private long gradeId = -1;
	private boolean isMine;
	/**
	 * Last page number the server reported; a load-more asks for currentPage + 1.
	 */
	private int currentPage = 1;
	private boolean hasNextPage;
	private boolean isProcessing = false;
	/**
	 * These three strings are only map keys in setupValue, naming the color, match and size
	 * sub-grades.
	 */
	private String color = "color";
	private String match = "match";
	private String size = "size";
	/**
	 * Upper and lower bounds of each sub-grade and of the overall grade in setupValue.
	 */
	private int highest = 10;
	private int lowest = 0;
	/**
	 * Row remembered while another screen is open and read back by the onEvent handlers. addAdvice
	 * and viewAdvice store a grades index here, while goToMarkReply stores a list position that
	 * includes header rows.
	 */
	private int clickPos;
	private long shareId;
	private String imgUrl;
	private String title;
	private String content;
	private CallbackWrapper<ResponseAddGrade> addGradeCallback;
	private String targetUrl = "http://www.share-site.example/dafenbaweb/index.jsp?postId=";
	/**
	 * When true, a successful add or update shows the grade-success prompt; submitMark sets it and
	 * the update path of submitAnalysis clears it.
	 */
	private boolean showPopupWindow;
	private SharePanelPopupWindow mShareWindow;
	/**
	 * Refresh cursor returned by the server; it is reset to 0 whenever page 1 is requested.
	 */
	private long lastRefreshTime;
	
	/**
	 * Only the model is built here. The context is later cast to SherlockFragmentActivity by the
	 * deleted-post dialog, so it must be one.
	 */
	public MarkControllerImpl(Context context, MarkView markView) {
		this.mContext = context;
		this.mMarkView = markView;
		this.markModel = new MarkModelImpl(mContext);
	}

	@Override
	public void setupDetailData(long userId, long postId) {
		this.userId = userId;
		this.postId = postId;
		final CallbackWrapper<PostDtlResponse> postDtlCallback = new CallbackWrapper<PostDtlResponse>(
				this) {

			@Override
			public void onSuccess(PostDtlResponse responsePostDtl,
					Response response) {
				// A null body, a null result or a failed result all fall to the network-error
				// toast in the else branch.
				if (null != responsePostDtl && null != responsePostDtl.result
						&& responsePostDtl.result.success) {
					// A successful reply with neither post nor user means the post is gone; the
					// dialog's button finishes the activity, and nothing else is set up.
					if (responsePostDtl.post == null && responsePostDtl.user == null) {
						Util.showDialog(mContext, "该帖子已被删除!返回上一页?",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										((SherlockFragmentActivity) mContext)
												.finish();
									}
								});
						return;
					}
					isMine = isMine(responsePostDtl.user.getId());
					// A new adapter over the grades list is installed on every detail load, before
					// responsePost is stored.
					setupCommentDataView();
					responsePost = responsePostDtl;
					// With a grade already present, or on the user's own post, the score result is
					// shown; otherwise the grading seek bars are shown.
					if (responsePostDtl.grade != null || isMine) {
						mMarkView.setGraded(true);

						if (null != responsePostDtl.grade) {
							mMarkView.setupGrade(
									responsePostDtl.grade.matchGrade,
									responsePostDtl.grade.sizeGrade,
									responsePostDtl.grade.colorGrade);
							mMarkView.setupAnalysis(responsePostDtl.grade.comment);
						}
						
						// The dashboard is hidden only on the user's own post, the same test
						// isMine makes.
						if (responsePostDtl.user.getId() == SharedPreferencesUtils
								.getUserId(mContext)) {
							mMarkView.hideDashboardLayout();
						} else {
							mMarkView.showDashboardLayout();
						}
						mMarkView.setupHeaderCommon(responsePostDtl);

						mMarkView.setupHeaderPostDetail(responsePostDtl);

						// -1 is the "none" value passed to setupScoreResult: myLastScore stays -1
						// without a prior grade, and advice stays -1 on other people's posts
						// because only the owner sees the advice count.
						int myLastScore = -1;
						int advice = -1;
						if (isMine) {
							advice = responsePostDtl.post.getAdviceCount();
							mMarkView.showBottomInvite();
							mMarkView.showHeaderPostDetailView();
						} else {
							if (responsePostDtl.grade == null) {
								myLastScore = -1;
							} else {
								myLastScore = responsePostDtl.grade.grade;
							}
							mMarkView.showBottomAdviceAndList();
							mMarkView.showHeaderPostDetailView();
						}

						// 设置建议（查看建議，添加建議）
						if (responsePostDtl.advice != null
								&& responsePostDtl.advice.id > 0) {
							mMarkView.setSuggestionTitle(mContext.getResources()
									.getString(R.string.view_suggestion));
						} else {
							mMarkView.setSuggestionTitle(mContext.getResources()
									.getString(R.string.add_suggestion));
						}

						mMarkView.setupScoreResult(
								responsePostDtl.post.getAvgGrade(),
								myLastScore,
								responsePostDtl.post.getGradeCount(),
								advice);

						// The grade list is loaded only in the result branch; the grading branch
						// has no list until a grade is submitted.
						retrieveGradeList(false, userId, postId);
						
					} 
					else {
						mMarkView.hideScoreResultView();
						mMarkView.setupHeaderCommon(responsePostDtl);
						mMarkView.showHeaderPostDetailView();
						mMarkView.setupHeaderPostDetail(responsePostDtl);
						mMarkView.showGradeSeekBar();
						// Seeds the overall bar with the mean of the three sub-grades, for example
						// 7 + 8 + 6 = 21, and 21 / 3 = 7.
						int total = mMarkView.getMatchGrade()
								+ mMarkView.getSizeGrade()
								+ mMarkView.getColorGrade();
						BigDecimal avgVal = DecimalHelper
								.getInt((double) total / 3);
						mMarkView.setupSeekBar(avgVal.intValue());
						mMarkView.setLastValue(avgVal.intValue());
					}
					// Runs in both branches, so the title always matches ownership.
					mMarkView.setActionbarTitle(isMine);
				} else {
					Util.startToast(mContext.getString(R.string.network_exception));
				}
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				// A failed detail request only logs; the screen keeps whatever it showed before.
				Log.e("weibo", "get detail failed");
			}
		};

		final RequestPostDtl request = new RequestPostDtl();
		request.userId = this.userId;
		request.postId = this.postId;

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				markModel.getPostDetail(request, postDtlCallback);
			}
		});
		thread.start();
	}

	/**
	 * Compares against the logged-in user id stored in shared preferences.
	 */
	private boolean isMine(long userId) {
		return userId == SharedPreferencesUtils.getUserId(mContext);
	}

	@Override
	public void setupCommentDataView() {
		mOthersMarkAdapter = new OthersMarkAdapter(mContext, this, grades);
		mOthersMarkAdapter.setAdapterInterface(this);
		mMarkView.setupCommentItem(mOthersMarkAdapter);
	}

	@Override
	public void submitMark() {
		if (SharedPreferencesUtils.readSharedPreferences(mContext) == null) {
			Intent intent = new Intent(mContext, ThirdLoginActivity.class);
			intent.putExtra("key", "MARK_ACTIVITY");
			mContext.startActivity(intent);
		} else if (!isProcessing) {
			mDialog = Util
					.showProgressDialog(mContext, "分数提交中...");
			mDialog.setCancelable(false);
			showPopupWindow = true;
			// Also refreshes the comment field that the success callback shows and broadcasts.
			final Grade reqestGrade = getRequestAddGrade();
			addGradeCallback = getCallback();
			
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					markModel.addGrade(reqestGrade,
							addGradeCallback);
				}
			});
			thread.start();
		}
	}

	@Override
	public void addAdvice() {
		// When advice already exists it is shown in the viewer, with the current user set as
		// author.
		if (responsePost.advice != null) {
			AdviceWrapper adviceWrapper = new AdviceWrapper();
			User author = new User();
			author.setId(SharedPreferencesUtils.getUserId(mContext));
			adviceWrapper.author = author;
			adviceWrapper.advice = responsePost.advice;
			adviceWrapper.post = responsePost.post;
			ActivityHelper.goToActivity(mContext,
					AdviceActivity.class, adviceWrapper);
		} else {
			// Registers before leaving so that the OnAddAdviceEvent from AddAdviceActivity reaches
			// onEvent, which unregisters again. The new advice belongs on the row of my own grade,
			// and on none while that row is not loaded.
			clickPos = -1;
			// There is no break, so the last row whose user id equals the stored userId wins; rows
			// with a null user are skipped.
			for (int i = 0; i < grades.size(); i++) {
				if (grades.get(i).user != null && grades.get(i).user.getId() == userId) clickPos = i;
			}
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			ActivityHelper.goToActivity(mContext, 
					AddAdviceActivity.class, responsePost);
		}
	}

	@Override
	public void goToMarkReply(int pos) {
		clickPos = pos;
		ResponseGetGradeWrapper gradeWrapper = grades.get(pos
				- mMarkView.getHeaderViewCount() );
		// Registering before leaving lets OnAddReplyEvent from the reply screen reach this object.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		Bundle bundle = new Bundle();
		Intent intent = new Intent(mContext, ReplyMarkActivity.class);
		bundle.putSerializable("obj", gradeWrapper);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	@Override
	public void showAnalysis(View commentAll) {
		if (responsePost.user.getId() != SharedPreferencesUtils
				.getUserId(mContext)) {
			mMarkView.showAnalysisInput(commentAll);
		}
		// Later calls overwrite earlier ones, so a saved draft under "mark_comment_" plus postId
		// beats this session's comment, which beats the server's stored comment.
		if (!TextUtils.isEmpty(comment)) {
			mMarkView.setAnalysis(comment);
		} else if (responsePost.grade != null && !TextUtils.isEmpty(responsePost.grade.comment)) {
			mMarkView.setAnalysis(responsePost.grade.comment);
		}
		String recover = SharedPreferencesUtils.readComment(mContext,
				"mark_comment_" + postId);
		if (!TextUtils.isEmpty(recover)) {
			mMarkView.setAnalysis(recover);
		}
	}

	@Override
	public void submitAnalysis() {
		if (responsePost.grade == null && gradeId <= 0) {
			showPopupWindow = true;
			submitMark();
		} else {
			showPopupWindow = false;
			final Grade reqestGrade = getRequestAddGrade();
			// The server's grade id is preferred over the one saved from this session's add.
			reqestGrade.id = responsePost.grade != null ? responsePost.grade.id : gradeId;
			addGradeCallback = getCallback();
			
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					markModel.updateGrade(reqestGrade, addGradeCallback);
				}
			});
			thread.start();
		}
	}

	@Override
	public void changeSeekbarValue(DashBoardEnum dashboard, int value) {
		BigDecimal avgVal = new BigDecimal(6);
		if (dashboard == DashBoardEnum.COLOR) {
			int total = mMarkView.getMatchGrade() + mMarkView.getSizeGrade()
					+ value;
			avgVal = DecimalHelper.getInt((double) total / 3);
		} else if (dashboard == DashBoardEnum.MATCH) {
			int total = mMarkView.getColorGrade() + mMarkView.getSizeGrade()
					+ value;
			avgVal = DecimalHelper.getInt((double) total / 3);
		} else if (dashboard == DashBoardEnum.SIZE) {
			int total = mMarkView.getColorGrade() + mMarkView.getMatchGrade()
					+ value;
			avgVal = DecimalHelper.getInt((double) total / 3);
		}
		mMarkView.setupSeekBar(avgVal.intValue());
		mMarkView.setLastValue(avgVal.intValue());
	}

	@Override
	public void setupValue(int offset) {
		double colorGrade = mMarkView.getColorGrade();
		double matchGrade = mMarkView.getMatchGrade();
		double sizeGrade = mMarkView.getSizeGrade();
		Map<String, Double> map = new HashMap<String, Double>();
		map.put(color, colorGrade);
		map.put(match, matchGrade);
		map.put(size, sizeGrade);
		boolean asc = true;
		if (offset < 0) {
			asc = true;
		} else {
			asc = false;
		}
		Map<String, Double> newMap = sortMap(map, asc);
		// keys is the key set of the sorted LinkedHashMap; putting existing keys keeps their
		// order, so keyArray stays in the sorted order.
		Set<String> keys = newMap.keySet();
		String[] keyArray = keys.toArray(new String[keys.size()]);
		// Holds the overflow past a bound for the current key and is reset after it is shared out.
		Double tmp = 0.0;
		for (int i = 0; i < keyArray.length; i++) {
			double value = newMap.get(keyArray[i]) + offset;
			if (offset > 0) {
				// Example with offset +3 and color 9, match 6, size 5. Color becomes 12, is capped
				// at 10 with overflow 2, and match and size get +1 each. Then match 7 + 3 = 10 and
				// size 6 + 3 = 9.
				if (value > highest) {
					tmp = value - highest;
					value = highest;
				}
				newMap.put(keyArray[i], value);
				if (tmp > 0) {
					int reSize = keyArray.length - (i + 1);
					tmp = tmp / reSize;
					for (int j = i + 1; j < keyArray.length; j++) {
						newMap.put(keyArray[j], newMap.get(keyArray[j]) + tmp);
					}
					tmp = 0.0;
				}
			} else {
				if (value < lowest) {
					tmp = -value;
					value = lowest;
				}
				newMap.put(keyArray[i], value);
				if (tmp > 0) {
					int reSize = keyArray.length - (i + 1);
					tmp = tmp / reSize;
					for (int j = i + 1; j < keyArray.length; j++) {
						newMap.put(keyArray[j], newMap.get(keyArray[j]) - tmp);
					}
					tmp = 0.0;
				}
			}
		}

		// If the overall grade sits at a bound, every sub-grade is forced to that bound so the
		// parts agree with the total.
		if (mMarkView.getGrade() == highest) {
			for (String key : keys) {
				if (newMap.get(key) < highest) {
					newMap.put(key, 10.0);
				}
			}
		} else if (mMarkView.getGrade() == lowest) {
			for (String key : keys) {
				if (newMap.get(key) > lowest) {
					newMap.put(key, 0.0);
				}
			}
		}
		// Sub-grades are rounded back to ints only here; intermediate shares such as 0.5 are kept
		// as doubles until now.
		mMarkView.setupGrade(Math.round(newMap.get(match).floatValue()),
				Math.round(newMap.get(size).floatValue()),
				Math.round(newMap.get(color).floatValue()));
	}

	private Map<String, Double> sortMap(Map<String, Double> oldMap,
			final boolean asc) {
		ArrayList<Map.Entry<String, Double>> list = new ArrayList<Map.Entry<String, Double>>(
				oldMap.entrySet());
		Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
			public int compare(Map.Entry<String, Double> o1,
					Map.Entry<String, Double> o2) {
				if (asc) {
					return o1.getValue().intValue() - o2.getValue().intValue();
				} else {
					return o2.getValue().intValue() - o1.getValue().intValue();
				}
			}
		});
		Map<String, Double> newMap = new LinkedHashMap<String, Double>();
		for (int i = 0; i < oldMap.size(); i++) {
			newMap.put(list.get(i).getKey(), list.get(i).getValue());
		}
		return newMap;
	}

	@Override
	public void goToHomePage(long uId) {
		// -1 stands for the post's author; an id of 0 is rejected with a toast instead of opening
		// a home page.
		if (uId == -1) {
			uId = responsePost.user.getId();
		}
		if (uId == 0) {
			Util.startToast("用户信息不合法，请重试！");
		} else {
			ActivityHelper.goToUserHomePage(mContext, uId);
		}
	}

	@Override
	public void share() {
		shareId = responsePost.post.getId();
		if (isMine) {
			title = "我的照片";
		} else {
			title = "我的打分";
		}
		imgUrl = Util.getFullImageUrlByName(responsePost.post.getPic());
		content = ShareUtil.MyPhostSharing[Util
				.getRandomPos(ShareUtil.MyPhostSharing.length)];
		mShareWindow = ShareUtil.openShareWindow(mContext, mMarkView.getHeaderView(), this);
	}

	@Override
	public void inviteAdvice() {
		InviteDto dto = new InviteDto();
		dto.type = Constants.INVITE_ADVICE;
		dto.postId = postId;
		ActivityHelper.goToActivity(mContext, InviteActivity.class, dto);
	}

	@Override
	public void inviteGrade() {
		InviteDto dto = new InviteDto();
		dto.type = Constants.INVITE_GRADE;
		dto.postId = postId;
		ActivityHelper.goToActivity(mContext, InviteActivity.class, dto);
	}

	@Override
	public boolean isMine() {
		return isMine;
	}

	/**
	 * Snapshots the current dashboard values and analysis text. Storing the text in comment lets
	 * the success callback and showAnalysis reuse it later.
	 */
	private Grade getRequestAddGrade() {
		Grade grade = new Grade();
		grade.userId = userId;
		grade.postId = postId;

		grade.grade = mMarkView.getGrade();
		grade.colorGrade = mMarkView.getColorGrade();
		grade.sizeGrade = mMarkView.getSizeGrade();
		grade.matchGrade = mMarkView.getMatchGrade();
		grade.flag = PostType.GRADE.getType();

		comment = mMarkView.getAnalysis();
		grade.comment = comment;

		return grade;
	}

	@Override
	public void viewMarkList() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ActivityHelper.goToActivity(mContext, UserMarkListActivity.class);
	}

	@Override
	public void showOrHideDetailContent() {
		if (!isContentShowing) {
			mMarkView.showPostDetailContentView();
			isContentShowing = true;
		} else {
			mMarkView.hidePostDetailContentView();
			isContentShowing = false;
		}
	}

	@Override
	public void retrieveGradeList(final boolean loadMore, long userId, long postId) {
		mMarkView.setIsProcessing(true);
		mMarkView.getPullToRefreshLayout().setRefreshing(true);
		final CallbackWrapper<GradeListResponse> callback = new CallbackWrapper<GradeListResponse>(
				this) {
			@Override
			public void onSuccess(GradeListResponse responseGetGrade,
					Response response) {
				// currentPage and hasNextPage are updated before result.success is checked, so
				// they change even on a server error.
				currentPage = responseGetGrade.pager.pageNumber;
				mMarkView.getPullToRefreshLayout().setRefreshComplete();
				// For example, page 2 of 3 leaves a next page, and page 3 of 3 does not.
				if (responseGetGrade.pager.pageNumber < responseGetGrade.pager.pageCount) {
					hasNextPage = true;
				} else {
					hasNextPage = false;
				}
				mMarkView.setHasNextPage(hasNextPage);
				mMarkView.setIsProcessing(false);
				if (!responseGetGrade.result.success) {
					Util.startToast("服务器出错...");
				} else {
					if (null != responseGetGrade.grades) {
						if (!loadMore) {
							// Clearing only on refresh is what makes a load-more append.
							grades.clear();
						}
						// A zero cursor from the server keeps the previous value.
						if (responseGetGrade.lastRefreshTime > 0) {
							lastRefreshTime = responseGetGrade.lastRefreshTime;
						}
						grades.addAll(responseGetGrade.grades);
						// Reuses the adapter when one exists; otherwise it builds one over the
						// same grades list and installs it.
						if (null != mOthersMarkAdapter) {
							mOthersMarkAdapter.setIsMine(isMine);
							mOthersMarkAdapter.notifyDataSetChanged();
						} else {
							mOthersMarkAdapter = new OthersMarkAdapter(
									mContext, MarkControllerImpl.this,
									grades);
							mOthersMarkAdapter.setIsMine(isMine);
							mOthersMarkAdapter.setAdapterInterface(
									MarkControllerImpl.this);
							mMarkView.setupCommentItem(mOthersMarkAdapter);
						}
						mMarkView.setupOthersMarkTitle(responseGetGrade.pager
								.recordCount);
					}
				}
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				mMarkView.setIsProcessing(false);
				mMarkView.getPullToRefreshLayout().setRefreshComplete();
			}
		};

		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("postId", postId);
		if (!loadMore) {
			map.put("pageNumber", 1);
		} else {
			map.put("pageNumber", currentPage + 1);
		}
		// Pages are fixed at 20 grades.
		map.put("pageSize", 20);
		
		// Requesting page 1 drops the old cursor, so a refresh sends 0.
		if (Integer.valueOf(map.get("pageNumber").toString()) == 1) {
			lastRefreshTime = 0l;
        }
		map.put("lastRefreshTime", lastRefreshTime);
		
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				DafenbaServiceSupport.getInstance(mContext).gradeInterface
						.getGradeList(map, callback);
			}
		});
		thread.start();
	}

	/**
	 * Shared by the add and update paths; showPopupWindow, set just before each call, decides
	 * whether the success prompt appears.
	 */
	private CallbackWrapper<ResponseAddGrade> getCallback() {
		return new CallbackWrapper<ResponseAddGrade>(
				this) {
			@Override
			public void onSuccess(ResponseAddGrade responseAddGrade,
					Response response) {
				// The progress dialog is closed first, on success and on failure alike.
				Util.processCompleted(mDialog, isProcessing);
				if (!responseAddGrade.result.success) {
					// The server's failure message is shown and the screen is left unchanged.
					Util.startToast(responseAddGrade.result.msg);
				} else {
					if (showPopupWindow) {
						mMarkView.showPrompt(1,
								mMarkView.getHeaderView(), R.string.grade_suc);
					}
					// Only a reply that carries post stats switches the screen into the result
					// view and shows the new average and count.
					if (responseAddGrade.post != null) {
						// Saving the new id makes a later submitAnalysis update this grade instead
						// of adding another.
						gradeId = responseAddGrade.id.intValue();
						mMarkView.setGraded(true);
						mMarkView.showScoreResultView();
						mMarkView.setupAnalysis(comment);
						mMarkView.setupGrade(mMarkView.getMatchGrade(), mMarkView.getSizeGrade(),
								mMarkView.getColorGrade());
						mMarkView.setupScoreResult(responseAddGrade.post.avgGrade,
								mMarkView.getGrade(), responseAddGrade.post.gradeCount,
								-1);
						mMarkView.showBottomAdviceAndList();
					}
					// The saved draft is removed once stored on the server, so showAnalysis no
					// longer restores it.
					SharedPreferencesUtils.clearComment(mContext,
							"mark_comment_" + postId);
					// Reloads page 1, so the new or changed grade appears in the list.
					retrieveGradeList(false, userId, postId);
					mMarkView.hidePostDetailContentWithoutAnimation();
					mMarkView.hideAnalysisInput();
					mMarkView.clearAnalysisInput();
					mMarkView.setActionbarTitle(false);

					// 通知“我的打分”page更新数据
					EventBus.getDefault().post(new UserMarkListActivity.OnUpdateAnalysisEvent() {
						public String getAnalysis() {
							return comment;
						}

						public String getAdvice() {
							return null;
						}
					});

					// 通知今日更新
					EventBus.getDefault().post(new BaseMainPageFragment.AddGradeInterface() {
						public int getGradeCount() {
							return 1;
						}

						public long getPostId() {
							return postId;
						}
					});
				}
			}

			@Override
			public void onFailed(RetrofitError retrofitError) {
				Util.processCompleted(mDialog, isProcessing);
			}
		};
	}

	public void onEvent(OnAddAdviceEvent event) {
		// Storing the advice on responsePost makes the next addAdvice open the viewer instead of
		// the editor.
		responsePost.advice = event.getAdvice();
		// addAdvice set clickPos to the row of my own grade, or -1 when it was not loaded.
		if (clickPos >= 0) grades.get(clickPos).advice = responsePost.advice;
		mOthersMarkAdapter.notifyDataSetChanged();
		mMarkView.setSuggestionTitle(mContext.getResources().getString(R.string.view_suggestion));
		// Unregistering here means one registration receives one advice event.
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(OnAddReplyEvent event) {
		// clickPos holds the list position from goToMarkReply; subtracting one turns it into a
		// grades index when there is one header row. This handler leaves the registration in
		// place.
		grades.get(clickPos - 1).grade.replyCount = event.getReplyCount();
		mOthersMarkAdapter.notifyDataSetChanged();
	}

	public void onEvent(OnDeleteGradeEvent event) {
		// Events for other posts are ignored. Only the first row whose user is the logged-in user
		// is removed.
		if (event.getPostId() == postId) {
			int delPos = -1;
			for (int i = 0; i < grades.size(); i++) {
				if (grades.get(i).user.getId() == SharedPreferencesUtils
						.getUserId(mContext)) {
					delPos = i;
					break;
				}
			}
			if (delPos >= 0) {
				grades.remove(delPos);
				mOthersMarkAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void viewAdvice(final long adviceId, final int pos) {
		
		final Advice advice = grades.get(pos).advice;
		
		if(null != advice) {
			
			clickPos = pos;
			
			//查看私人建议
			//条件：1 不是自己发的
			//    2 不是自己提的
			//    3 没被查看过
			if(!advice.isView && responsePost.post.getUserId().longValue() != SharedPreferencesUtils
					.getUserId(mContext) && grades.get(pos).user.getId() != SharedPreferencesUtils
					.getUserId(mContext) && advice.userId != SharedPreferencesUtils
					.getUserId(mContext)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		    	builder.setIcon(android.R.drawable.ic_dialog_info);
		    	builder.setTitle(R.string.app_menu_surelogout);
		    	builder.setMessage("查看私人建议需要扣除分贝，你确定要查看吗?");
		    	builder.setTitle("提示");
		    	builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {  
		    	     @Override  
		    	     public void onClick(DialogInterface dialog, int which) {
		    	    	 final ProgressDialog progressDialog = Util.showProgressDialog(mContext, "数据加载中...");
		    			 progressDialog.setCancelable(true);
		    	    	 
		    			 // Here this refers to the dialog's click listener, not to the controller.
		    			 final CallbackWrapper<ResponsAdviceDetail> callbackWrapper =  new CallbackWrapper<ResponsAdviceDetail>(this) {
							@Override
							public void onSuccess(ResponsAdviceDetail adviceDetail, Response response) {
								progressDialog.dismiss();
								// A null result is treated as success and falls through to opening
								// the advice.
								if(null != adviceDetail.result && !adviceDetail.result.success) {
									Util.startToast(adviceDetail.result.msg);
								} else {
									// Only the advice id is passed on, not the full advice,
									// together with the post id; the viewer is the source user and
									// the grader is the target.
									Advice advice = new Advice();
									advice.id = adviceDetail.advice.id;
									
									AdviceWrapper adviceWrapper = new AdviceWrapper();
									adviceWrapper.advice = advice;
									
									Post post = new Post();
									post.setId(responsePost.post.getId());
									adviceWrapper.post = post;
									
									User author = new User();
									author.setId(grades.get(pos).user.getId());
									adviceWrapper.author = author;
									
									User srcUser = new User();
									UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(mContext);
									srcUser.setId(Long.valueOf(userInfo.getUserId()));
									srcUser.setSrcName(userInfo.getSrcName());
									srcUser.setAvatar(userInfo.getAvatar());
									adviceWrapper.srcUser = srcUser;
									
									User tgtUser = new User();
									tgtUser.setId(grades.get(pos).user.getId());
									tgtUser.setSrcName(grades.get(pos).user.getSrcName());
									tgtUser.setAvatar(grades.get(pos).user.getAvatar());
									adviceWrapper.tgtUser = tgtUser;
									
									ActivityHelper.goToActivity(mContext, AdviceActivity.class, adviceWrapper);
									
									//延后修改isView
									new Handler().post(new Runnable(){
									    public void run() {
									        grades.get(pos).advice.isView = true;
									        mOthersMarkAdapter.notifyDataSetChanged();
									    }
									});
								}
							}
							@Override
							public void onFailed(RetrofitError error) {
								progressDialog.dismiss();
							}
						 };
						
		    			 Thread thread = new Thread(new Runnable() {
		    				@Override
		    				public void run() {
		    					final Map<String, Object> map = new HashMap<String, Object>();
		    					map.put("userId", SharedPreferencesUtils.getUserId(mContext));
		    			        map.put("id", adviceId);
		    			        DafenbaServiceSupport.getInstance(mContext).adviceInterface.getAdvice(map, callbackWrapper);
		    				}
		    			 });
		    			 thread.start();
		    	     }  
		    	 });  
		    	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		    	     @Override  
		    	     public void onClick(DialogInterface dialog, int which) {
		    	    	 dialog.dismiss();
		    	     }  
		    	 });  
		    	builder.create().show();  
			} else {
				// The free path passes the full advice and post along with the source and target
				// users.
				AdviceWrapper adviceWrapper = new AdviceWrapper();
				adviceWrapper.advice = advice;
				adviceWrapper.post = responsePost.post;
				
				User srcUser = new User();
				UserInfo userInfo = SharedPreferencesUtils.readSharedPreferences(mContext);
				srcUser.setId(Long.valueOf(userInfo.getUserId()));
				srcUser.setSrcName(userInfo.getSrcName());
				srcUser.setAvatar(userInfo.getAvatar());
				adviceWrapper.srcUser = srcUser;
				
				User author = new User();
				author.setId(grades.get(pos).user.getId());
				adviceWrapper.author = author;
				
				User tgtUser = new User();
				tgtUser.setId(grades.get(pos).user.getId());
				tgtUser.setSrcName(grades.get(pos).user.getSrcName());
				tgtUser.setAvatar(grades.get(pos).user.getAvatar());
				adviceWrapper.tgtUser = tgtUser;
				
				ActivityHelper.goToActivity(mContext, AdviceActivity.class, adviceWrapper);
			}
		}
	}

	@Override
	public void viewMarkReply(int position) {
		goToMarkReply(position + 1);
	}

	@Override
	public void viewProfile(long userId) {
		goToHomePage(userId);
	}

	public void showFullImage() {
	}

	@Override
	public void shareGrade(int pos) {
		title = "别人给我的打分";
		imgUrl = Util.getFullImageUrlByName(
				responsePost.post.getPic());
		content = ShareUtil.OthersGradeSharing[grades.get(pos).grade.grade];
		mShareWindow = ShareUtil
				.openShareWindow(mContext,
						mMarkView.getHeaderView(), this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.whole_layout:
			dismissDialog();
			break;
		case R.id.wechat:
			ShareBean wechatShareBean = new ShareBean(postId, shareId,
					2, SHARE_MEDIA.WEIXIN,
					ShareFrom.DAILYIMPROVE, title, content, imgUrl,
					targetUrl);
			ShareUtil.shareTo(mContext, wechatShareBean, mShareWindow);
			break;
		case R.id.wechatcircle:
			ShareBean circileShareBean = new ShareBean(postId, shareId,
					2,
					SHARE_MEDIA.WEIXIN_CIRCLE, ShareFrom.DAILYIMPROVE,
					title, content, imgUrl, targetUrl);
			ShareUtil.shareTo(mContext, circileShareBean, mShareWindow);
			break;
		case R.id.sina:
			ShareBean sinaShareBean = new ShareBean(postId, shareId,
					2, SHARE_MEDIA.SINA,
					ShareFrom.DAILYIMPROVE, title, content, imgUrl,
					targetUrl);
			ShareUtil.shareTo(mContext, sinaShareBean, mShareWindow);
			break;
		case R.id.qzone:
			ShareBean qzoneShareBean = new ShareBean(postId, shareId,
					2, SHARE_MEDIA.QZONE,
					ShareFrom.DAILYIMPROVE, title, content, imgUrl,
					targetUrl);
			ShareUtil.shareTo(mContext, qzoneShareBean, mShareWindow);
			break;
		}
	}

	/**
	 * Safe to call when no panel was ever opened or it is already closed.
	 */
	private void dismissDialog() {
		if (null != mShareWindow && mShareWindow.isShowing()) {
			mShareWindow.dismiss();
		}
	}

	/**
	 * Posted by the reply screen with the new reply count; handled by onEvent only while this
	 * controller is registered.
	 */
	public interface OnAddReplyEvent {
		public int getReplyCount();
	}

	/**
	 * Posted by the advice editor; its handler unregisters this controller.
	 */
	public interface OnAddAdviceEvent {
		public Advice getAdvice();
	}

	/**
	 * Carries the post whose grade was deleted, so other posts' lists are left alone.
	 */
	public interface OnDeleteGradeEvent {
		public long getPostId();
	}

}
