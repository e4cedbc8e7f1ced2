/*
 * Partial WheelViewAdapter for text rows: it inflates layouts without attaching them, finds
 * TextViews by id and styles them. Subclasses supply getItemText and the remaining adapter
 * methods.
 */
package com.lorriza.docchat.zs.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮适配器的基类：负责填充条目布局和设置文字样式，子类提供条目文字
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    /** 没有自定义条目布局时为 -1，此时由本类设置文字样式 */
    protected int itemResourceId = -1;
    private final LayoutInflater mInflater;
    /**
     * Read when configureTextView runs, so setTextSize affects only views styled afterwards;
     * TextView.setTextSize treats the value as sp.
     */
    private int mTextSize = 24;

    protected AbstractWheelTextAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    protected abstract CharSequence getItemText(int index);

    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    protected View getView(int resource, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, and the caller places the
        // view.
        return mInflater.inflate(resource, parent, false);
    }

    protected TextView getTextView(View view, int textResource) {
        // The id must name a TextView, or the cast fails.
        return (TextView) view.findViewById(textResource);
    }

    /** 普通条目：灰色 */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF999999);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(mTextSize);
        view.setLines(1);
    }

    /** 当前条目：深色 */
    protected void configureCurrentTextView(TextView view) {
        configureTextView(view);
        // Base styling is applied first; only the color differs.
        view.setTextColor(0xFF333333);
    }

    /** 没有空白条目，滚轮两端留空 */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /** 条目在构造时定好，之后不变，不需要通知观察者 */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
