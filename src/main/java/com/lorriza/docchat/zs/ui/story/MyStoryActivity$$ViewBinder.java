/*
 * Binds MyStoryActivity's views after the base binder: rl_header goes into mHeaderLayout, a click
 * on ll_header calls onClick, and unbind clears mHeaderLayout.
 */
package com.lorriza.docchat.zs.ui.story;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class MyStoryActivity$$ViewBinder<T extends MyStoryActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_header, "field 'mHeaderLayout'");
    target.mHeaderLayout = finder.castView(view, R.id.rl_header, "field 'mHeaderLayout'");
    view = finder.findRequiredView(source, R.id.ll_header, "method 'onClick'");
    // The debouncing listener guards onClick against repeated quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mHeaderLayout = null;
  }
}
