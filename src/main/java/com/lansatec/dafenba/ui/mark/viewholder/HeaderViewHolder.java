/*
 * Holds the header views of the marking screen and routes clicks on them to a MarkController. It
 * also runs three grade dashboards, for match, color and size, each in a popup anchored to the
 * tapped view. Each dashboard's chosen value lives in its own StoreGrade, where -1 means no grade
 * yet, and the getters report 6 in that case. A holder-wide isGraded flag does two things: when
 * set, the popups no longer open, and stored values are shown as text even if their popup was
 * never used.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.customview.DashboardView;
import com.lansatec.dafenba.ui.mark.DashboardPopupWindowMaker;
import com.lansatec.dafenba.ui.mark.controller.DashBoardEnum;
import com.lansatec.dafenba.ui.mark.controller.MarkController;
import com.makeramen.RoundedImageView;

/**
 * 初始化 打分页面主要视图, 所有事件交由 MarkController 处理
 */
public class HeaderViewHolder extends BaseViewHolder {
	/**
	 * Receives every event the header produces; it is set once in the constructor.
	 */
	private MarkController mController;

	@InjectView(R.id.cover)
	public ImageView mImageView;

	@InjectView(R.id.contentWrapper)
	public LinearLayout contentWrapperLayout;

	@InjectView(R.id.comment)
	public TextView mCommentTextView;

	@InjectView(R.id.dateTime)
	public TextView dateTime;

	@InjectView(R.id.userAvatar)
	public RoundedImageView mUserAvatarView;

	@InjectView(R.id.userName)
	public TextView mUseName;

	@InjectView(R.id.scoreResults)
	public LinearLayout mScoreResultView;

	@InjectView(R.id.progress_bar)
	public ProgressBar mProgressBar;

	@InjectView(R.id.dashboard_layout)
	public LinearLayout dashboardLayout;

	@InjectView(R.id.my_mark_layout)
	public LinearLayout myMarkLayout;

	@InjectView(R.id.advice_count_layout)
	public LinearLayout adviceCountLayout;

	@InjectView(R.id.myMark)
	public TextView myMark;

	@InjectView(R.id.markAvg)
	public TextView markAvg;

	@InjectView(R.id.markCount)
	public TextView markCount;

	@InjectView(R.id.advice_count)
	public TextView adviceCount;

	@InjectView(R.id.detail_header)
	public FrameLayout detailHeaderLayout;

	@InjectView(R.id.match_grade_icon)
	public ImageView matchGradeICon;

	@InjectView(R.id.match_grade)
	public TextView matchGrade;

	@InjectView(R.id.size_grade_icon)
	public ImageView sizeGradeIcon;

	@InjectView(R.id.size_grade)
	public TextView sizeGrade;

	@InjectView(R.id.color_grade_icon)
	public ImageView colorGradeIcon;

	@InjectView(R.id.color_grade)
	public TextView colorGrade;

	@InjectView(R.id.analysis_icon)
	public ImageView analysisIcon;

	@InjectView(R.id.analysised_icon)
	public ImageView analysisedIcon;

	@InjectView(R.id.detail)
	public LinearLayout detailLayout;

	@InjectView(R.id.detailContent)
	public LinearLayout detailContent;

	@InjectView(R.id.slideUpDownButton)
	public ImageButton slideUpDownBtn;

	@InjectView(R.id.detail_name)
	public TextView detailNameView;

	@InjectView(R.id.detail_brand)
	public TextView detailBrandView;

	@InjectView(R.id.detail_texture)
	public TextView detailTextureView;

	@InjectView(R.id.detail_buy_url)
	public TextView detailBuyUrl;

	@InjectView(R.id.othersMarkListTitle)
	public TextView othersMarkListTitle;

	@InjectView(R.id.detail_high_light)
	public TextView detailHighlight;
	
	/**
	 * Inflated with no parent, so it is not attached to the header; it is only made available to
	 * other code.
	 */
	public View analysisInputView;

	/**
	 * inject must run first so the fields are bound. mContext must be set before the inflate
	 * below, because the inflater is taken from it.
	 */
	public HeaderViewHolder(Context context, MarkController controller, View headerView) {
		ButterKnife.inject(this, headerView);
		this.mContext = context;
		this.mController = controller;//初始化 controller
		analysisInputView = LayoutInflater.from(mContext)
				.inflate(R.layout.analysis_input, null);
	}

	@OnClick(R.id.detail_header)
	public void showOrHideDetailContent() {
		mController.showOrHideDetailContent();
	}

	@OnClick(R.id.slideUpDownButton)
	public void showOrHideDetailContent1() {
		mController.showOrHideDetailContent();
	}

	@OnClick(R.id.match)
	public void showMatchPopup(View anchor) {
		// Once setGraded(true) has been called, taps on the match view do nothing, and the same
		// guard applies to the color and size popups.
		if (!isGraded) {
			View popupWindowView = LayoutInflater.from(mContext)
					.inflate(R.layout.mark_match_popup_window, null);
			setupDashboard(popupWindowView, anchor, DashBoardEnum.MATCH,
					matchGradeICon, matchGrade, match);
		}
	}

	@OnClick(R.id.color)
	public void showColorPopup(View anchor) {
		if (!isGraded) {
			View popupWindowView = LayoutInflater.from(mContext)
					.inflate(R.layout.mark_color_popup_window, null);
			setupDashboard(popupWindowView, anchor, DashBoardEnum.COLOR,
					colorGradeIcon, colorGrade, color);
		}
	}

	@OnClick(R.id.size)
	public void showSizePopup(View anchor) {
		if (!isGraded) {
			View popupWindowView = LayoutInflater.from(mContext)
					.inflate(R.layout.mark_size_popup_window, null);
			setupDashboard(popupWindowView, anchor, DashBoardEnum.SIZE,
					sizeGradeIcon, sizeGrade, size);
		}
	}
	
	@OnClick(R.id.analysis)
	public void inputAnalysis(final View clickView) {
		mController.showAnalysis(clickView);
	}
	
	@OnClick(R.id.userAvatar)
	public void goToHomePage() {
		mController.goToHomePage(-1L);
	}

	/**
	 * value stays -1 until a grade is stored. isGraded turns true when the popup for that
	 * dashboard closes, which allows the text to replace the icon.
	 */
	class StoreGrade {
		public int value = -1;
		public boolean isGraded = false;
	}
	/**
	 * There is one StoreGrade per dashboard, and each is passed along with its own icon and text
	 * view so that a popup updates only its own row.
	 */
	private StoreGrade color = new StoreGrade(),match = new StoreGrade(),size = new StoreGrade();
	/**
	 * This holder-wide flag is separate from StoreGrade.isGraded. It blocks popups and lets
	 * setColor, setMatch and setSize show their values directly.
	 */
	private boolean isGraded;

	/**
	 * Builds a popup around the inflated dashboard layout. It streams touch values to the
	 * controller while the user drags, and stores the final value when the popup closes. Outside
	 * clicks and dismissals both record the dashboard's current value the same way.
	 */
	private void setupDashboard(View popupWindowView,
			View anchor,final DashBoardEnum dashBoardEnum, final ImageView iconView,
			final TextView gradeView, final StoreGrade storeGrade) {
		final DashboardPopupWindowMaker popupWindowMaker = new DashboardPopupWindowMaker(mContext,popupWindowView);
		popupWindowMaker.setDashboardEvent(new DashboardView.DashboardEvent() {

					@Override
					public void onOutSideDashboardClicked() {
						popupWindowMaker.getPopupWindow().dismiss();
						int val = popupWindowMaker.getDashboardView().getValue();
						storeGrade.isGraded = true;
						setGradeAndIconView(val,storeGrade,iconView,gradeView);
					}

					@Override
					public void onTouchEvent(int val) {
						// Each touch change is forwarded live with the dashboard type, so the
						// controller can track the value before the popup closes.
						mController.changeSeekbarValue(dashBoardEnum, val);
					}
				});
		popupWindowMaker.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindowMaker.getPopupWindow().dismiss();
				// The value is read from the dashboard at close time, not taken from the last
				// touch event.
				int val = popupWindowMaker.getDashboardView().getValue();
				storeGrade.isGraded = true;
				setGradeAndIconView(val,storeGrade,iconView,gradeView);
			}
		});
		// 6 is the default dashboard value when nothing has been graded yet
		popupWindowMaker.showPopupWindow(anchor,storeGrade != null && storeGrade.value != -1 ? storeGrade.value : 6);
	}
	
	/**
	 * Always stores gradeVal, even when nothing changes on screen. For example, setColor(7) with
	 * both flags false stores 7, so getColorGrade returns 7, but the icon stays visible. A
	 * negative value such as -1 resets the grade to unset and leaves the views as they are.
	 */
	private void setGradeAndIconView(int gradeVal, StoreGrade storeGrade, ImageView iconView, TextView gradeView) {
		storeGrade.value = gradeVal;
		if(gradeVal >= 0 && (storeGrade.isGraded || isGraded)) {
			iconView.setVisibility(View.GONE);
			gradeView.setVisibility(View.VISIBLE);
			// The grade string resource is formatted with the number, so 7 fills the resource's
			// placeholder with 7.
			gradeView.setText(mContext.getString(R.string.grade,gradeVal));
		}
	}

	/**
	 * Sets the color grade from outside the popup flow. Call setGraded(true) first if the value
	 * should appear as text.
	 */
	public void setColor(int colorVal) {
		setGradeAndIconView(colorVal,color,colorGradeIcon,colorGrade);
	}

	/**
	 * Returns 6 when no color grade has been stored, the same start value the popup uses.
	 */
	public int getColorGrade() {
		return color.value == -1 ? 6 : color.value;
	}

	public void setMatch(int matchVal) {
		setGradeAndIconView(matchVal,match,matchGradeICon,matchGrade);
	}
	
	public int getMatchGrade() {
		return match.value == -1 ? 6 : match.value;
	}

	public void setSize(int sizeVal) {
		setGradeAndIconView(sizeVal,size,sizeGradeIcon,sizeGrade);
	}

	public boolean getGraded() {
		return isGraded;
	}

	public void setGraded(boolean isGraded) {
		this.isGraded = isGraded;
	}

	public int getSizeGrade() {
		return size.value == -1 ? 6 : size.value;
	}
	
	/**
	 * Fills the title of the others' marks list using the othersmark_title format string and the
	 * given count.
	 */
	public void setOthersMarkCount(int otherMarkCount) {
		String othersMarkListTitleStr = mContext.getResources().getString(R.string.othersmark_title,otherMarkCount);
		othersMarkListTitle.setText(othersMarkListTitleStr);
	}
}
