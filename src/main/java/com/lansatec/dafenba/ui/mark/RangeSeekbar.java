/*
 * Draws a 0-to-10 scoring track with one draggable cursor and turns touches into whole scores. xOf
 * maps a score to an x position, and valueAt maps a touch x back to the nearest score, so drawing
 * and touch handling share one geometry taken from the current height and padding. A touch that
 * changes the score updates rightValue, redraws and notifies the listener. setValue only clamps,
 * stores and redraws.
 */
package com.lansatec.dafenba.ui.mark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 打分刻度条: 0 到 10 分，共 11 个刻度。左游标固定在 0，拖动右游标打分，
 * 松手或滑动时吸附到最近的刻度，并回调 onRightCursorChanged。
 * setValue 只移动游标，不回调。
 */
public class RangeSeekbar extends View {

    private static final int MAX = 10;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int rightValue;

    private OnCursorChangeListener mListener;

    public RangeSeekbar(Context context) {
        super(context);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getValue() {
        return rightValue;
    }

    public void setValue(int value) {
        rightValue = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public void setOnCursorChangeListener(OnCursorChangeListener listener) {
        mListener = listener;
    }

    /**
     * This is a quarter of the view height. It sets the cursor radius, half of it sets the track
     * stroke, and it also sets the label text size, so everything scales with height.
     */
    private float cursorRadius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float r = cursorRadius();
        // The usable span leaves r at each end so the cursor circle stays inside the padding. For
        // example, width 220, no padding and height 40 give r = 10 and a 200 px span, so value 5
        // lands at 10 + 100 = 110.
        return getPaddingLeft() + r + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r) * value / MAX;
    }

    private int valueAt(float x) {
        float r = cursorRadius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // Before layout the span is zero or negative, so the current value is kept rather than
        // dividing by it.
        if (width <= 0) {
            return rightValue;
        }
        // Rounding snaps to the nearest mark. With the geometry above, x = 125 gives (125 - 10) /
        // 200 * 10 = 5.75, which rounds to 6. The clamp keeps touches past either end at 0 or 10.
        int value = Math.round((x - getPaddingLeft() - r) / width * MAX);
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float r = cursorRadius();
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(xOf(0), cy, xOf(MAX), cy, mPaint);
        mPaint.setColor(0xFFFF8800);
        canvas.drawLine(xOf(0), cy, xOf(rightValue), cy, mPaint);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(r);
        for (int i = 0; i <= MAX; i++) {
            mPaint.setColor(i <= rightValue ? 0xFFFF8800 : Color.GRAY);
            canvas.drawText(String.valueOf(i), xOf(i), getHeight() - 2, mPaint);
        }
        mPaint.setColor(0xFFFF8800);
        canvas.drawCircle(xOf(rightValue), cy, r, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // DOWN must return true, or the view would not receive the MOVE and UP events that follow
        // it.
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            int value = valueAt(event.getX());
            // The listener fires only when the snapped score actually changes, and the score is
            // also passed as its text.
            if (value != rightValue) {
                rightValue = value;
                invalidate();
                if (mListener != null) {
                    mListener.onRightCursorChanged(value, String.valueOf(value));
                }
            }
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }

    public interface OnCursorChangeListener {
        void onLeftCursorChanged(int value, String markName);

        void onRightCursorChanged(int value, String markName);
    }
}
