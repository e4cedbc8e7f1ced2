/*
 * Draws mCountNum five-pointed stars in equal slots, with the first mCountSelected in a highlight
 * colour and the rest in grey. A touch picks a count from the slot under the finger, never fewer
 * than one. setCountSelected clamps every value into 0..mCountNum and redraws. setCountNum
 * re-clamps the selection and requests a new layout.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分：画 countNum 颗星，前 countSelected 颗点亮；点按或滑动选择星数（至少 1 颗）
 */
public class KurtRatingBar extends View {
    private int mCountNum = 5;
    private int mCountSelected;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();

    public KurtRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountNum(int countNum) {
        // A negative count becomes 0, which makes onDraw draw nothing and onTouchEvent ignore
        // touches.
        mCountNum = Math.max(countNum, 0);
        // Re-clamps the current selection. For example, 4 selected with the count set to 3 becomes
        // 3.
        setCountSelected(mCountSelected);
        requestLayout();
    }

    public void setCountSelected(int countSelected) {
        mCountSelected = Math.max(0, Math.min(countSelected, mCountNum));
        invalidate();
    }

    public int getCountSelected() {
        return mCountSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 30dp, so 60 px at density 2. The width wants height × count, which
        // is 300 px for 5 stars. The parent specs bound both sizes.
        int h = resolveSize((int) (30 * getResources().getDisplayMetrics().density), heightMeasureSpec);
        setMeasuredDimension(resolveSize(h * mCountNum, widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCountNum == 0) return;
        float step = getWidth() / (float) mCountNum, cy = getHeight() / 2f;
        // The outer radius is 45% of the smaller of slot width and view height, so each star fits
        // inside its slot.
        float r = Math.min(step, getHeight()) * 0.45f;
        for (int i = 0; i < mCountNum; i++) {
            float cx = step * i + step / 2;
            mStar.reset();
            // Ten points 36° apart, starting straight up at -90°, alternate between the outer
            // radius and 0.4 of it. This gives the five tips and the five inner corners.
            for (int k = 0; k < 10; k++) {
                double a = Math.toRadians(-90 + k * 36);
                float rr = k % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (k == 0) mStar.moveTo(x, y); else mStar.lineTo(x, y);
            }
            mStar.close();
            mPaint.setColor(i < mCountSelected ? 0xFFFFB400 : 0xFFDDDDDD);
            canvas.drawPath(mStar, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mCountNum == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // The slot under x plus one becomes the count. For example, width 300 with 5 stars
            // gives step 60, and x=130 gives slot 2 and 3 stars. A touch past the right edge is
            // clamped by setCountSelected, and one left of the view still gives 1.
            setCountSelected(Math.max(1, (int) (event.getX() / (getWidth() / (float) mCountNum)) + 1));
        }
        // Returning true for DOWN keeps the later MOVE events coming.
        return true;
    }
}
