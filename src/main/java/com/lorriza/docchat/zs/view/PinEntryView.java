/*
 * An EditText drawn as a row of DIGITS boxes. Its text is never painted, and each typed digit adds
 * a dot in the next box. The constructor limits input to numbers and to DIGITS characters, hides
 * the cursor, blocks long-press and clears the background, so the grid from onDraw is all that
 * shows. The height follows the width so each box is square.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 支付密码输入框：DIGITS 个格子，只收数字，每输入一位在格子里画一个圆点
 */
public class PinEntryView extends EditText {
    private static final int DIGITS = 6;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // LengthFilter caps the text at DIGITS characters, so onDraw never draws more dots than
        // there are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(0);
        // The stroke is 1dp in pixels, for example 3 px at density 3.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public int getDigits() {
        return DIGITS;
    }

    /**
     * 取得焦点并弹出数字键盘
     */
    public void requestEditFocus() {
        requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height wants width / DIGITS, so 600 px wide gives 100 px and square boxes, bounded
        // by the height spec. The width takes the spec size whatever its mode.
        setMeasuredDimension(width, resolveSize(width / DIGITS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DIGITS, h = getHeight(), half = mPaint.getStrokeWidth() / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFCCCCCC);
        // The border is inset by half the stroke so it is not clipped at the view's edges.
        canvas.drawRect(half, half, getWidth() - half, h - half, mPaint);
        for (int i = 1; i < DIGITS; i++) {
            canvas.drawLine(cell * i, 0, cell * i, h, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF333333);
        for (int i = 0; i < length(); i++) {
            // The dot radius is one eighth of the smaller of box width and height, centred in box
            // i.
            canvas.drawCircle(cell * i + cell / 2, h / 2, Math.min(cell, h) / 8, mPaint);
        }
    }
}
