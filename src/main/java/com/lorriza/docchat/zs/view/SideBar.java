/*
 * A vertical index strip of 27 letters in equal-height rows. Touching or dragging selects the row
 * under the finger, highlights it, and reports each newly selected letter once. mChoose holds the
 * selected row and is -1 when no finger is down. onDraw shades the whole strip while a row is
 * selected.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧字母索引条：按住或滑动选中字母，字母变化时回调
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener mListener;
    private int mChoose = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) LETTERS.length;
        if (mChoose >= 0) canvas.drawColor(0x22000000);
        // The text size fits both row height and strip width. For example, 540 px tall gives 20 px
        // rows and 16 px text, unless 70% of the width is smaller.
        mPaint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.7f));
        // ascent is negative, so subtracting half of ascent+descent moves the baseline below the
        // row's middle and centres the glyphs vertically.
        float base = h / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF2C8CF0 : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + base, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting the finger or a cancelled gesture clears the selection without a callback.
            mChoose = -1;
        } else {
            // The row comes from the touch's fraction of the height and is clamped, so dragging
            // above or below the strip still selects A or #. Example: height 540 and y 100 give
            // 100/540*27 = 5, which is "F".
            int i = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
            // The listener fires only when the row changes, not on every move inside the same row.
            if (i != mChoose) {
                mChoose = i;
                if (mListener != null) mListener.onTouchingLetterChanged(LETTERS[i]);
            }
        }
        invalidate();
        // Consuming every event means the strip receives the whole gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
