/*
 * Lets a presenter drive the grading screen through this interface. It can read the user's overall
 * grade, the match, size and colour grades, and the analysis text. It can show or hide the header,
 * post detail, dashboard, seek bar, score result and others' mark title, and fill them from a
 * PostDtlResponse. It also feeds paging state back to the screen and exposes the
 * PullToRefreshLayout.
 */
package com.lansatec.dafenba.ui.mark;

import android.view.View;

import com.lansatec.dafenba.common.bean.http.response.PostDtlResponse;
import com.lansatec.dafenba.ui.mark.adapter.OthersMarkAdapter;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public interface MarkView {
	void addHeaderView();

	void clearAnalysisInput();

	String getAnalysis();

	/**
	 * The overall grade and the match, size and colour grades are read back separately, so a
	 * submit can send each one on its own.
	 */
	int getColorGrade();

	int getGrade();

	View getHeaderView();

	int getHeaderViewCount();

	int getMatchGrade();

	PullToRefreshLayout getPullToRefreshLayout();

	int getSizeGrade();

	void hideAnalysisInput();

	void hideDashboardLayout();

	void hideGradeSeekBar();

	void hideHeaderPostDetailView();

	void hideOthersMarkTitle();

	void hidePostDetailContentView();

	void hidePostDetailContentWithoutAnimation();

	void hideScoreResultView();

	void resetViewAfterSubmiting();

	void setActionbarTitle(boolean isMine);

	void setAnalysis(String analysis);

	void setGraded(boolean graded);

	/**
	 * Together with setIsProcessing, this lets the screen decide whether scrolling to the bottom
	 * should ask for another page.
	 */
	void setHasNextPage(boolean hasNextPage);

	/**
	 * 设置是否正在加载中
	 * 
	 * @param isRefreshing
	 */
	void setIsProcessing(boolean isRefreshing);

	void setLastValue(int lastValue);

	/**
	 * 设置加载更多时，view的提示语
	 * 
	 * @param suggestionTitle
	 */
	void setSuggestionTitle(String suggestionTitle);

	void setupAnalysis(String analysis);

	void setupCommentItem(OthersMarkAdapter othersMarkAdapter);

	/**
	 * Arguments run match, size, color, which differs from setupScoreResult below, so callers
	 * must match each signature's order.
	 */
	void setupGrade(int match, int size, int color);

	void setupHeaderCommon(PostDtlResponse postDetail);

	void setupHeaderPostDetail(PostDtlResponse postDetail);

	void setupOthersMarkTitle(int count);

	void setupPostImg(String imgUrl);

	/**
	 * Order here is average, given grade, grade count, advice count; the average is the only
	 * fractional value.
	 */
	void setupScoreResult(double avgGrade, int givenGrade, int gradeCount, int adviceCount);

	void setupSeekBar(int grade);

	/**
	 * The passed view is the one the analysis input is opened for.
	 */
	void showAnalysisInput(View view);

	void showBottomAdviceAndList();

	void showBottomInvite();

	void showDashboardLayout();

	void showGradeSeekBar();

	void showHeaderPostDetailView();

	void showPostDetailContentView();

	void showPrompt(int decibel, View targetView, int stringInt);

	void showScoreResultView();

}
