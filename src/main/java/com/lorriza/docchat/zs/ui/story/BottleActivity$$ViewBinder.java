/*
 * Connects BottleActivity's annotated fields and click handler to views in the inflated layout,
 * and releases them again. bind first lets BaseTopActivity$$ViewBinder bind the inherited fields,
 * then looks up each id, casts the view to its field's type and stores it on the target. Five of
 * the views also get a DebouncingOnClickListener that forwards the click to target.onClick, where
 * the view id selects the action. unbind clears the same fields after the base class has cleared
 * its own.
 */
package com.lorriza.docchat.zs.ui.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class BottleActivity$$ViewBinder<T extends BottleActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and castView throws when the
   * view is not of the field's type. The quoted text names the field or method in that error, so a
   * layout change that drops or retypes any of these ids fails as soon as the screen binds, not
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The listener goes on the same view object that is stored in mTopLeft, so the field and its
    // click route refer to one view; the debouncing wrapper drops a rapid repeat tap before
    // target.onClick sees it.
    view = finder.findRequiredView(source, R.id.bottle_top_left, "field 'mTopLeft' and method 'onClick'");
    target.mTopLeft = finder.castView(view, R.id.bottle_top_left, "field 'mTopLeft'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bottle_top_title, "field 'mTopTittle'");
    target.mTopTittle = finder.castView(view, R.id.bottle_top_title, "field 'mTopTittle'");
    view = finder.findRequiredView(source, R.id.bottle_top_right, "field 'mTopRight' and method 'onClick'");
    target.mTopRight = finder.castView(view, R.id.bottle_top_right, "field 'mTopRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottonLayout'");
    target.mBottonLayout = finder.castView(view, R.id.ll_bottom, "field 'mBottonLayout'");
    view = finder.findRequiredView(source, R.id.ll_record, "field 'mRecordLayout'");
    target.mRecordLayout = finder.castView(view, R.id.ll_record, "field 'mRecordLayout'");
    view = finder.findRequiredView(source, R.id.tv_start_record, "field 'mStartRecord' and method 'onClick'");
    target.mStartRecord = finder.castView(view, R.id.tv_start_record, "field 'mStartRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_intro, "field 'mIntroductionView'");
    target.mIntroductionView = finder.castView(view, R.id.iv_intro, "field 'mIntroductionView'");
    view = finder.findRequiredView(source, R.id.iv_water, "field 'mWaterView'");
    target.mWaterView = finder.castView(view, R.id.iv_water, "field 'mWaterView'");
    view = finder.findRequiredView(source, R.id.iv_valume, "field 'mRecord'");
    target.mRecord = finder.castView(view, R.id.iv_valume, "field 'mRecord'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeView'");
    target.mTimeView = finder.castView(view, R.id.tv_time, "field 'mTimeView'");
    view = finder.findRequiredView(source, R.id.tv_count_tip, "field 'mCountTip'");
    target.mCountTip = finder.castView(view, R.id.tv_count_tip, "field 'mCountTip'");
    view = finder.findRequiredView(source, R.id.tv_test, "field 'mTestView'");
    target.mTestView = finder.castView(view, R.id.tv_test, "field 'mTestView'");
    // rl_bottom_send and rl_bottom_cancel have no field, so each view is fetched only to attach
    // the listener, and both ids must still exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_bottom_send, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom_cancel, "method 'onClick'");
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

    // Only the activity's references to the views are cleared here; the click listeners stay
    // attached to the views.
    target.mTopLeft = null;
    target.mTopTittle = null;
    target.mTopRight = null;
    target.mBottonLayout = null;
    target.mRecordLayout = null;
    target.mStartRecord = null;
    target.mIntroductionView = null;
    target.mWaterView = null;
    target.mRecord = null;
    target.mTimeView = null;
    target.mCountTip = null;
    target.mTestView = null;
  }
}
