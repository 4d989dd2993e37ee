/*
 * Declares the view holder for replying to an existing mark, built from a context, a
 * ReplyMarkController and the reply view.
 */
package com.lansatec.dafenba.ui.mark.viewholder;

import android.content.Context;
import android.view.View;

import com.lansatec.dafenba.ui.mark.controller.ReplyMarkController;

/**
 * 评价某个评分
 *
 */
public class ReplyMarkViewHolder extends BaseViewHolder{

    public ReplyMarkViewHolder(Context context, ReplyMarkController controller, View replyMarkView) {
    }
}
