/*
 * Animates one view's layout width toward mWidth × progress / 100. Each call starts from the
 * current width and cancels the previous animation. At 100 the animation runs faster, then hides
 * the view and resets its width to 0 so the next load starts empty. destroy clears the view
 * reference, which the listeners check, so they stop changing the view after it is called.
 */
package com.lorriza.docchat.zs.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网页加载进度条：把一个 View 的宽度缓慢拉到 屏宽 × 进度%，到 100 后隐藏
 */
public class SlowlyProgressBar {
    private View mView;
    private final int mWidth;
    private ValueAnimator mAnimator;

    public SlowlyProgressBar(View view, int width) {
        mView = view;
        mWidth = width;
    }

    /**
     * @param dp 进度条高度
     */
    public SlowlyProgressBar setViewHeight(int dp) {
        ViewGroup.LayoutParams lp = mView.getLayoutParams();
        // Converts dp to px with rounding. For example, 3 dp at density 2.75 gives 8.25 + 0.5,
        // which is 8 px.
        lp.height = (int) (dp * mView.getResources().getDisplayMetrics().density + 0.5f);
        mView.setLayoutParams(lp);
        return this;
    }

    public void setProgress(final int progress) {
        if (mView == null) return;
        // cancel() also runs onAnimationEnd. Cancelling a 100% animation that is finishing
        // therefore hides the bar and zeroes its width first, and VISIBLE below shows it again
        // from 0.
        if (mAnimator != null) mAnimator.cancel();
        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        mView.setVisibility(View.VISIBLE);
        // The animation starts from the current width, with negative values such as MATCH_PARENT
        // treated as 0, and the target caps progress at 100. Example: mWidth 1080 and progress 45
        // give a target of 486.
        mAnimator = ValueAnimator.ofInt(Math.max(lp.width, 0), mWidth * Math.min(progress, 100) / 100);
        mAnimator.setDuration(progress >= 100 ? 200 : 800);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mView == null) return;
                // lp is the view's own params object. It is changed and set again on each frame so
                // a new layout picks up the width.
                lp.width = (Integer) animation.getAnimatedValue();
                mView.setLayoutParams(lp);
            }
        });
        if (progress >= 100) {
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mView == null) return;
                    mView.setVisibility(View.GONE);
                    lp.width = 0;
                    mView.setLayoutParams(lp);
                }
            });
        }
        mAnimator.start();
    }

    public void destroy() {
        View view = mView;
        mView = null;
        if (mAnimator != null) mAnimator.cancel();
        if (view != null) view.setVisibility(View.GONE);
    }
}
