/*
 * LinearLayout holding a text view and a toggle below it. setDesc sets new text, clicks flip
 * mOpen, and both request layout. onMeasure then counts the lines the text needs at the current
 * width and, from that count and mOpen, sets the line limit, the toggle's visibility and the
 * toggle label before measuring the children.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;

/**
 * 可折叠的文字：超过 MAX_LINES 行时只显示前几行，下面的“全文/收起”切换展开
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 4;
    protected final TextView mContent;
    private final TextView mToggle;
    /**
     * True while expanded; protected so subclasses can read or set it.
     */
    protected boolean mOpen;

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new TextView(context);
        mContent.setTextSize(15);
        mContent.setTextColor(0xFF333333);
        mToggle = new TextView(context);
        mToggle.setTextSize(15);
        mToggle.setTextColor(0xFF2C8CF0);
        mToggle.setPadding(0, 4, 0, 4);
        mToggle.setOnClickListener(this);
        addView(mContent);
        addView(mToggle);
    }

    public void setDesc(CharSequence desc, TextView.BufferType type) {
        // New text always starts collapsed; a null type is replaced with NORMAL.
        mOpen = false;
        mContent.setText(desc, type == null ? TextView.BufferType.NORMAL : type);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // Only the state flips here; onMeasure applies it on the next layout pass.
        mOpen = !mOpen;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 用不限行数的排版算出总行数，只在状态真的变化时才改子 View，避免反复重排
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()
                - mContent.getPaddingLeft() - mContent.getPaddingRight();
        // Without a positive width the text is treated as short, so the toggle stays hidden until
        // a real width is known.
        boolean more = width > 0 && new StaticLayout(mContent.getText(), mContent.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, mContent.getLineSpacingMultiplier(), mContent.getLineSpacingExtra(),
                mContent.getIncludeFontPadding()).getLineCount() > MAX_LINES;
        // Example: 6 lines collapsed gives 4 lines with the toggle shown; 3 lines gives no limit
        // and hides the toggle.
        int maxLines = more && !mOpen ? MAX_LINES : Integer.MAX_VALUE;
        // Each setter runs only on change, because these setters can request layout again and
        // would otherwise keep re-triggering measurement.
        if (mContent.getMaxLines() != maxLines) mContent.setMaxLines(maxLines);
        if (mToggle.getVisibility() != (more ? VISIBLE : GONE)) mToggle.setVisibility(more ? VISIBLE : GONE);
        String toggle = getResources().getString(mOpen ? R.string.view_pick_up : R.string.view_see_all);
        if (!toggle.contentEquals(mToggle.getText())) mToggle.setText(toggle);
        // Children are measured only after their line limit and visibility are set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
