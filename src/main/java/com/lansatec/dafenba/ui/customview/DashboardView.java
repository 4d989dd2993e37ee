/*
 * Draws a half-circle dial to the left of a center point and lets the user pick a whole value from
 * 0 to 10 by touch. onTouchEvent turns the touch point into angle, which runs from 0 straight down
 * through 90 to the left to 180 straight up, and then invalidates. onDraw reads angle to fill a
 * wedge, turn the pointer, print angle/18 and draw ticks. onMeasure sets translateX and
 * translateY, the dial center that the other two methods both use, so touches only line up after
 * measuring. A DashboardEvent listener hears drag values and presses on the right half.
 */
package com.lansatec.dafenba.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansatec.dafenba.R;
import com.lansatec.dafenba.utils.Util;

public class DashboardView extends View {
    private Paint mPaint;
    private Context mContext;
    //dashboard和text的间距
    private float textRadius;
    private int pointColor;
    private int textSize;
    private int selectedColor;
    private int value;
    //选中半圆中点to X轴的角度
    private float angle = 90f;
    private Drawable mMarkIcon;
    //偏移量
    private int translateX = 0;
    private int translateY = 0;
    //指定误差(上下9度以内)
    private final int HALF_ANGLE = 9;
    /**
     * These are static but set by each constructor from its own context, so all instances share
     * the values written last.
     */
    private static int OUT_PADDING, SIZE_PADDING, TEXT_OFFSET;
    private DashboardEvent mDashboardEvent;
    //滑动监听事件
    public interface DashboardEvent {
        public void onTouchEvent(int value);

        public void onOutSideDashboardClicked();
    }

    public DashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // mMarkIcon comes only from the mark attribute and is used right away, so the view needs
        // XML attrs that set it.
        applyConfig(context, attrs);
        mPaint = new Paint();
        textSize = Util.dip2px(mContext, 14);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        OUT_PADDING = Util.dip2px(context, 80);
        TEXT_OFFSET = Util.dip2px(context, 15);
        SIZE_PADDING = Util.dip2px(context, 45);

        // Puts the label TEXT_OFFSET beyond the outer arc, whose radius is iconWidth/2 +
        // OUT_PADDING.
        textRadius = mMarkIcon.getIntrinsicWidth() / 2 + TEXT_OFFSET + OUT_PADDING;
    }

    private void applyConfig(Context context, AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashboardView);
            mMarkIcon = typedArray.getDrawable(R.styleable.DashboardView_mark);
            selectedColor = typedArray.getColor(R.styleable.DashboardView_selectedPointColor, context.getResources().getColor(R.color.yellow));
            pointColor = typedArray.getColor(R.styleable.DashboardView_pointColor, context.getResources().getColor(R.color.yellow));
        }
    }

    /**
     * Ignores the parent's specs and forces an exact size. The height spans the outer arc plus
     * label room above and below. The width is only half of that plus iconWidth/2 + 10dp, since
     * only the left half is drawn. translateX comes out as h/2. Example: a 40px icon, dip2px
     * giving 160, 30 and 20 for 80, 15 and 10, and a 10px label give h = (20+160+30+10)*2 = 440, w
     * = 220+20+20 = 260 and translateX = 220.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float rateWidth = mPaint.measureText(String.valueOf(value));
        int h = (int) (mMarkIcon.getIntrinsicHeight() / 2 + OUT_PADDING + TEXT_OFFSET + rateWidth) * 2;
        int w = h / 2 + mMarkIcon.getIntrinsicWidth() / 2 + Util.dip2px(mContext, 10);
        int height = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        int width = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        translateX = w - mMarkIcon.getIntrinsicWidth() / 2 - Util.dip2px(mContext, 10);// 10的补偿
        translateY = h / 2 - Util.dip2px(mContext, 0.5f);
        super.onMeasure(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.translate(translateX, translateY);
        mPaint.setAntiAlias(true);
        // 绘制灰色半圆
        RectF oval = new RectF();
        oval.left = -(mMarkIcon.getIntrinsicWidth() / 2 + OUT_PADDING);
        oval.top = -(mMarkIcon.getIntrinsicWidth() / 2 + OUT_PADDING);
        oval.right = mMarkIcon.getIntrinsicWidth() / 2 + OUT_PADDING;
        oval.bottom = mMarkIcon.getIntrinsicWidth() / 2 + OUT_PADDING;
        mPaint.setColor(Color.BLACK);
        mPaint.setAlpha(100);
        canvas.drawArc(oval, 90f, 180f, false, mPaint);// 90f顺时针旋转，从X轴的正半轴算起
        // 绘制液体半圆
        mPaint.setColor(selectedColor);
        // For example, 173° becomes 180° and 6° becomes 0°. The snapped value is stored back into
        // angle, so getAngle returns it too.
        if (Math.abs(angle - 180f) < HALF_ANGLE || Math.abs(angle - 0f) < HALF_ANGLE) {
            if (Math.abs(angle - 180f) < Math.abs(angle - 0f)) { // 取靠近180度的点
                angle = 180f;
            } else {
                angle = 0f;
            }
        }
        // With useCenter true this fills a pie wedge that sweeps clockwise from straight down and
        // ends where the pointer points.
        canvas.drawArc(oval, 90f, angle, true, mPaint);
        // 绘制浅灰色半圆
        RectF oval2 = new RectF();
        oval2.left = -(mMarkIcon.getIntrinsicWidth() / 2 + 50);
        oval2.top = -(mMarkIcon.getIntrinsicWidth() / 2 + 50);
        oval2.right = mMarkIcon.getIntrinsicWidth() / 2 + 50;
        oval2.bottom = mMarkIcon.getIntrinsicWidth() / 2 + 50;
        mPaint.setColor(this.getResources().getColor(R.color.white_alpha));
        canvas.drawArc(oval2, 90f, 180f, false, mPaint);// 90f顺时针旋转，从X轴的正半轴算起
        // 绘制直线(即仪表盘指针)
        canvas.rotate(angle);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(pointColor);
        mPaint.setStrokeWidth(4f);
        mPaint.setAntiAlias(true);
        // 画箭头
        Path path = new Path();
        path.moveTo(-20, 0);// 此点为多边形的起点
        path.lineTo(0, mMarkIcon.getIntrinsicWidth() / 2 + Util.dip2px(mContext, 30));
        path.lineTo(20, 0);
        path.lineTo(0, -20);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, mPaint);
        // 绘制数值
        Rect rect = new Rect();
        // Integer division gives 0 to 10; for example, 100° yields 5.
        value = (int) (angle / 18);
        // Rotating back around the label point keeps the number upright at textRadius along the
        // pointer; 10 is lifted by half its width.
        canvas.rotate(-angle, 0, textRadius - mPaint.measureText(String.valueOf(value)) / 2);
        if (value >= 0 && value <= 10) {
            float y = value != 10 ? textRadius : (textRadius - mPaint.measureText(String.valueOf(value)) / 2);
            canvas.drawText(String.valueOf(value), 0, y, mPaint);
        }

        // Reverses the two rotations above, so the hub and the icon are drawn in the plain
        // center-origin frame.
        canvas.rotate(angle, 0, textRadius - mPaint.measureText(String.valueOf(value)) / 2);
        canvas.rotate(-angle);
        mPaint.setColor(this.getResources().getColor(R.color.text_gray));
        mPaint.setColor(Color.GRAY);
        // 绘制圆
        canvas.drawCircle(0, 0, mMarkIcon.getIntrinsicWidth() / 2 + Util.dip2px(mContext, 0.5f), mPaint);

        // 绘制图标
        rect.left = -mMarkIcon.getIntrinsicWidth() / 2;
        rect.top = -mMarkIcon.getIntrinsicHeight() / 2;
        rect.right = mMarkIcon.getIntrinsicWidth() / 2;
        rect.bottom = mMarkIcon.getIntrinsicHeight() / 2;
        mMarkIcon.setBounds(rect);
        mMarkIcon.draw(canvas);

        // draw the lines
        mPaint.setColor(Color.GRAY);
        int aveLine = 10;
        float length = 20f;
        float initY = mMarkIcon.getIntrinsicWidth() / 2 + SIZE_PADDING;
        mPaint.setStrokeWidth(4f);
        // The rotations add up and passes 0 and 10 are skipped, so nine ticks land at 18° to 162°,
        // each running from initY + 20 to initY + 40.
        for (int i = 0; i <= aveLine; i++) {
            if (i == 0 || i == 10) {
                continue;
            }
            canvas.rotate(18, 0, 0);
            canvas.drawLine(0, initY + length, 0, initY + length * 2, mPaint);
        }
    }

    /**
     * Returning true for every event keeps MOVE and UP events coming after DOWN. Only the
     * direction from the center is checked, never the distance.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0f, y = 0f;
        switch (event.getAction()) {
        // As an example of the snap below, 100° has remainder 10, 10/18 rounds to 1, and the
        // result is 90 + 18 = 108; 95° gives 90. No listener call follows, so listeners last
        // received the floor of the unsnapped angle.
        case MotionEvent.ACTION_UP:
            x = event.getX();
            y = event.getY();
            // 吸附到最近的18度刻度
            angle = Math.round(angle % 18 / 18) * 18 + (angle - angle % 18);
            if (angle < 0f) {
                angle += 360f;
            }
            if (angle >= 0f && angle <= 180f) {
                invalidate();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            x = event.getX();
            y = event.getY();
            // Measured from the dial center where onDraw places it. Minus 90 makes down 0°, left
            // 90° and up 180°. The right half gives 180–360° and leaves the dial as it was.
            float moveAngle = (float) (Math.atan2(y - translateY, x - translateX) * 180 / Math.PI) - 90f; // 转换成角度
            if (moveAngle < 0f) {
                moveAngle += 360f;
            }
            if (moveAngle >= 0f && moveAngle <= 180f) {
                angle = moveAngle;
                invalidate();
                // The listener gets the same floor value that onDraw shows; for example, 100°
                // reports 5.
                if (null != mDashboardEvent) {
                    mDashboardEvent.onTouchEvent((int) (angle / 18));
                }

            }
            break;
        // A press in range moves the dial without notifying the listener. A press in the right
        // half reports onOutSideDashboardClicked, however far it is from the center.
        case MotionEvent.ACTION_DOWN:
            x = event.getX();
            y = event.getY();
            float downAngle = (float) (Math.atan2(y - translateY, x - translateX) * 180 / Math.PI) - 90f;
            if (downAngle < 0f) {
                downAngle += 360f;
            }
            if (downAngle >= 0f && downAngle <= 180f) {
                angle = downAngle;
                invalidate();
            } else {
                if (null != mDashboardEvent) {
                    mDashboardEvent.onOutSideDashboardClicked();
                }
            }
            break;
        }
        return true;
    }

    public int getValue() {
        return value;
    }

    /**
     * onDraw recomputes value from angle, so this holds only until the next draw.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Requests no redraw, so the change shows only once the view is invalidated.
     */
    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setDashEvent(DashboardEvent dashEvent) {
        this.mDashboardEvent = dashEvent;
    }

}
