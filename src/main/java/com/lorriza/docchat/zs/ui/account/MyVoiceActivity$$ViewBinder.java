/*
 * Routes clicks on MyVoiceActivity's ll_my_bubbling and top_right views to its single setOnClick
 * method, which tells them apart by view id. Each view gets its own debouncing listener, so quick
 * repeat taps are dropped. Both views are required, and the bind fails if either is absent. No
 * fields are bound, so unbind only delegates to the base binder.
 */
package com.lorriza.docchat.zs.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class MyVoiceActivity$$ViewBinder<T extends MyVoiceActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_my_bubbling, "method 'setOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "method 'setOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
