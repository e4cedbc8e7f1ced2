/*
 * Collapsible text for list rows whose open or closed state changes only through setFlag. A click
 * only notifies the demo listener and never changes the state itself, so the owner decides the
 * state and calls setFlag back.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 列表里的可折叠文字：展开状态由列表数据保存，点“全文/收起”只通知外面，外面再 setFlag
 */
public class MyTextView extends CollapsibleTextView {
    public static final int SEE_ALL = 1;
    public static final int PICK_UP = 2;
    private demo mDemo;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getContentTextView() {
        return mContent;
    }

    public void setDemoListener(demo listener) {
        mDemo = listener;
    }

    /**
     * SEE_ALL 展开显示全文，PICK_UP 收起
     */
    public void setFlag(int flag) {
        // Any flag other than SEE_ALL, PICK_UP included, closes the text. requestLayout remeasures
        // for the new state.
        mOpen = flag == SEE_ALL;
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing.
        if (mDemo != null) mDemo.click();
    }

    public interface demo {
        void click();
    }
}
