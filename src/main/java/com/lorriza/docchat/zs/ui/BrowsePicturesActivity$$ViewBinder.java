/*
 * Binds BrowsePicturesActivity's view pager and finish button through ButterKnife after the parent
 * binder has run. It stores both views in the activity's fields and sends page selections to its
 * onPageSelected and debounced clicks to its onClick. unbind clears the same two fields after the
 * parent's unbind.
 */
package com.lorriza.docchat.zs.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.MyViewPager;

public class BrowsePicturesActivity$$ViewBinder<T extends BrowsePicturesActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string is used in the error ButterKnife raises when this id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager' and method 'onPageSelected'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
      }
      @Override public void onPageSelected(int arg0) {
        target.onPageSelected(arg0);
      }
      @Override public void onPageScrollStateChanged(int arg0) {
      }
    });
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinishBtn' and method 'onClick'");
    target.mFinishBtn = finder.castView(view, R.id.finish, "field 'mFinishBtn'");
    // The debouncing listener drops a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.mFinishBtn = null;
  }
}
