package com.lorriza.docchat.zs.ui.index;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

/**
 * Binds the title and notify icon and routes iv_message clicks to onClick.
 */
public class StoryFragment$$ViewBinder<T extends StoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    view = finder.findRequiredView(source, R.id.iv_red_notify, "field 'mNotifyIcon'");
    target.mNotifyIcon = finder.castView(view, R.id.iv_red_notify, "field 'mNotifyIcon'");
    view = finder.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    // The debouncing listener drops repeated taps that arrive before the next frame.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listener stays on the view.
    target.mTopTitleTextView = null;
    target.mNotifyIcon = null;
  }
}
