/*
 * Custom-drawn on/off toggle. CompoundButton keeps the checked state and flips it on click, and
 * setChecked() adds a redraw. onMeasure() asks for 52 by 30 dp unless the parent dictates
 * otherwise. onDraw() paints a pill-shaped track with a white knob whose side follows the state.
 */
package com.lansatec.dafenba.ui.customview.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: 点击切换选中状态 (CompoundButton 负责切换与 OnCheckedChangeListener 回调)，
 * 选中时滑块在右侧、底色为橙色，未选中时滑块在左侧、底色为灰色。
 */
public class SwitchButton extends CompoundButton {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws right away, including when the state is set from code rather than by a click.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the default for UNSPECIFIED, takes the given size for EXACTLY, and the
        // smaller of the two for AT_MOST; e.g. at density 2 the default is 104 by 60 px.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(isChecked() ? 0xFFFF8800 : Color.LTGRAY);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        // Knob radius is 2 px short of half the height, leaving a rim of track around it; its
        // center sits h/2 from the chosen end, so it fits inside the rounded cap.
        float r = h / 2 - 2;
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, r, mPaint);
    }
}
