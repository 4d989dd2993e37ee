/*
 * Holds the bottom bar of the mark detail screen and turns its seek bar and buttons into calls on
 * a MarkController. The seek bar reports absolute positions, and the holder turns them into step
 * changes by remembering the last position in lastValue. setLastValue lets outside code realign
 * that baseline after the bar moves without a cursor event. Each click handler simply delegates to
 * the controller.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.ui.mark.RangeSeekbar;
import com.lansatec.dafenba.ui.mark.controller.MarkController;

/**
 * 打分详情底部Holder
 *
 */
public class PageBottomViewHolder extends BaseViewHolder{

    @InjectView(R.id.bottom_item)
    public FrameLayout mBottomLayout;

    @InjectView(R.id.mark_seekbar)
    public LinearLayout mMarkSeekbarLayout;//打分区域

    @InjectView(R.id.seekbar)
    public RangeSeekbar mMarkSeekbar;

    @InjectView(R.id.submit)
    public Button submitBtn;

    /**
     * 提交打分行为后可选action
     */
    @InjectView(R.id.action_after_marked_item_add)
    public LinearLayout actionAfterMarkedItem;

    /**
     * 邀请项item
     */
    @InjectView(R.id.action_after_marked_item_invite)
    public LinearLayout inviteLayout;

    private MarkController mController;

    /**
     * The last seek bar position already reported to the controller; the difference from it is
     * what setupValue receives.
     */
    private int lastValue;
    public PageBottomViewHolder(Context context, final MarkController controller, View bottomView) {
        // Must come first, since mMarkSeekbar is null until injection fills it and the next lines
        // read it.
        ButterKnife.inject(this,bottomView);
        mContext = context;
        mController = controller;

        lastValue = mMarkSeekbar.getValue();

        mMarkSeekbar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {
            @Override
            public void onLeftCursorChanged(int value, String markName) {

            }

            @Override
            public void onRightCursorChanged(int value, String markName) {
                // Sends a delta rather than the position. For example, moving from 3 to 5 passes
                // 2, and moving back to 4 passes -1. Updating lastValue afterwards keeps the
                // deltas chained.
                int step = value - lastValue;
                controller.setupValue(step);
                lastValue = value;
            }
        });
    }

    /**
     * Moves the baseline without notifying the controller, so the next cursor move is measured
     * from value.
     */
    public void setLastValue(int value){
        lastValue = value;
    }

    @OnClick(R.id.submit)
    public void submit(){
        mController.submitMark();
    }

    @OnClick(R.id.advice)
    public void addSuggestion(){
        mController.addAdvice();
    }

    @OnClick(R.id.mark_list)
    public void viewMarkList(){
        mController.viewMarkList();
    }

    @OnClick(R.id.invite_advice)
    public void inviteAdvice(){
        mController.inviteAdvice();
    }

    @OnClick(R.id.invite_grade)
    public void inviteGrade(){
        mController.inviteGrade();
    }
}
