/*
 * ImageView that clips its normal drawing to the largest centred circle and then optionally
 * strokes a border around it. Subclasses set the border by writing the protected fields before
 * drawing.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成内切圆，可带一圈边框（mBorderWidth 为 0 时不画）
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    protected float mBorderWidth;
    protected int mBorderColor;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2f;
        // An offscreen layer makes DST_OUT erase only this view's pixels, not whatever lies behind
        // the view.
        int sc = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        // 擦掉圆外的部分
        mPath.reset();
        mPath.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
        // Inverse winding fills everything outside the circle, which is the part DST_OUT removes.
        mPath.setFillType(Path.FillType.INVERSE_WINDING);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawPath(mPath, mPaint);
        // The xfermode is cleared so the border below draws normally with the shared Paint.
        mPaint.setXfermode(null);
        canvas.restoreToCount(sc);
        if (mBorderWidth > 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderWidth);
            mPaint.setColor(mBorderColor);
            // The radius is inset by half the stroke so the border stays inside the view bounds.
            canvas.drawCircle(w / 2f, h / 2f, r - mBorderWidth / 2, mPaint);
        }
    }
}
