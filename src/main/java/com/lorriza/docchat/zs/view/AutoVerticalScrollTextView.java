/*
 * TextView that slides its content up from below by its own height over 300 ms each time next() is
 * called.
 */
package com.lorriza.docchat.zs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * 竖向滚动的单行文字：next() 让接下来设置的文字从下方滚入
 */
public class AutoVerticalScrollTextView extends TextView {
    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void next() {
        // Before layout getHeight() is 0, so the animation does not move.
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(300);
        startAnimation(in);
    }
}
