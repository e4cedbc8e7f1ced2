/*
 * CircleImageView preset with a 2 dp border in a fixed blue.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带蓝色边框的圆形头像
 */
public class CircleImageBlueView extends CircleImageView {
    public CircleImageBlueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density turns 2 dp into pixels, for example 6 px at density 3.
        mBorderWidth = 2 * getResources().getDisplayMetrics().density;
        mBorderColor = 0xFF2C8CF0;
    }
}
