/*
 * Image view that draws through a composed matrix: mBase fits the drawable centered in the view,
 * mSupp holds the user's zoom and pan, and apply() sets mDraw to base followed by supp. Pinch,
 * double tap and drag all edit mSupp, then apply() clamps it; a new drawable or view size rebuilds
 * mBase and clears mSupp.
 */
package com.lorriza.docchat.zs.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：先居中完整显示，双指缩放（1～4 倍）、放大后拖动、双击放大/还原，单击当作点击。
 * 放大时不让父 View（如 ViewPager）抢走拖动。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix mBase = new Matrix();
    private final Matrix mSupp = new Matrix();
    private final Matrix mDraw = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag distances are old minus new position, so they are negated to move the image
                // with the finger; apply() then pulls it back if an edge would show.
                mSupp.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // 1.01 rather than 1 tolerates float error after zooming back to fit. When zoomed
                // in, a double tap resets to fit; otherwise it zooms 2.5 times around the tap
                // point.
                if (scale() > 1.01f) {
                    mSupp.reset();
                    apply();
                } else {
                    zoom(2.5f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Runs only after the double-tap timeout, so a double tap never also counts as a
                // click.
                return performClick();
            }
        });
    }

    /**
     * 底图总是居中完整显示，缩放靠图片矩阵实现，所以这里不改变 MATRIX 方式
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset();
    }

    private void reset() {
        if (mSupp == null) return; // 父类构造时调用，字段尚未初始化
        Drawable d = getDrawable();
        mBase.reset();
        mSupp.reset();
        // Fitting needs a drawable with a positive intrinsic width and a laid-out view; otherwise
        // mBase stays identity until onSizeChanged or a new drawable calls reset again.
        if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
            mBase.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float scale() {
        mSupp.getValues(mValues);
        // mSupp only receives uniform scales and translations, so its x scale is the zoom relative
        // to the fitted image.
        return mValues[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float x, float y) {
        float s = scale();
        // Clamps the resulting zoom to 1..MAX_SCALE. At s = 2, a factor of 3 becomes min(3, 4/2) =
        // 2, ending at 4; a factor of 0.3 becomes max(0.5, 0.3) = 0.5, ending at 1.
        factor = Math.max(1f / s, Math.min(factor, MAX_SCALE / s));
        mSupp.postScale(factor, factor, x, y);
        apply();
    }

    /** 合成矩阵并修正位置：图比视图小就居中，比视图大就不留空边 */
    private void apply() {
        mDraw.set(mBase);
        mDraw.postConcat(mSupp);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0) {
            mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mDraw.mapRect(mRect);
            float dx = fix(mRect.left, mRect.right, getWidth()), dy = fix(mRect.top, mRect.bottom, getHeight());
            // The correction also goes into mSupp, so the next gesture starts from the clamped
            // position.
            mSupp.postTranslate(dx, dy);
            mDraw.postTranslate(dx, dy);
        }
        setImageMatrix(mDraw);
    }

    private static float fix(float start, float end, int size) {
        // A smaller axis is centered: view 1000 and image 100..700 give (1000 - 600) / 2 - 100 =
        // 100. A larger axis only closes gaps: image 50..1550 gives -50, and image -600..900 gives
        // 100.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Parents such as a ViewPager may intercept only while not zoomed; returning true keeps
        // the whole gesture here.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale() > 1.01f);
        return true;
    }
}
