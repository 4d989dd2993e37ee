package com.lansatec.dafenba.ui.mark.controller;

import android.view.View;

/**
 *  评分控制器接口
 */
public interface MarkController {

    // 初始化详细信息
    void setupDetailData(long userId, long postId);
    /**
     * Spreads this step of the seek bar over the three sub-grades.
     */
    void setupValue(int offset);
    /**
     * Moves the seekbar to the sub-grades' average, with value as the given dashboard measure's grade.
     */
    void changeSeekbarValue(DashBoardEnum type, int value);
    // 显示或隐藏详细内容
    void showOrHideDetailContent();
    // 判断是否属于用户自己
    boolean isMine();
    // 初始化点评数据列表
    void setupCommentDataView();
    // 提交评分数据
    void submitMark();
    // 提交分析
    void submitAnalysis();
    // 邀请评分,无返回值
    void inviteGrade();
    // 邀请建议,无返回值
    void inviteAdvice();
    // 跳转到评分列表
    void viewMarkList();
    // 获取评分列表
    void retrieveGradeList(boolean loadMore, long userId, long postId);
    // 写建议的功能
    void addAdvice();
    // 回复评分
    void goToMarkReply(int position);
    /**
     * Opens the home page of the user with this id.
     */
    void goToHomePage(long uid);
    void showAnalysis(View view);
    void share();
}
