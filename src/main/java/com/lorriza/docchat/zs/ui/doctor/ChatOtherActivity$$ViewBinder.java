/*
 * Connects ChatOtherActivity's layout to its fields and click handling through ButterKnife. bind
 * first lets the parent binder bind its own views, then looks up each required view by id, casts
 * it to the field's declared type and stores it on the target. It also attaches debounced click
 * listeners to eight views, and each one forwards to target.onClick. unbind calls the parent's
 * unbind and then nulls the view fields. bind must run before the activity reads any bound field,
 * and after unbind those fields are null.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class ChatOtherActivity$$ViewBinder<T extends ChatOtherActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * The parent binder runs first, so views owned by the base activity are bound before this
   * activity's own fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an exception if the id is not in the inflated layout. The
    // description string, such as "field 'mContentView'", only appears in that failure message.
    view = finder.findRequiredView(source, R.id.content_body, "field 'mContentView'");
    // castView converts the found View to the declared type of mContentView. A layout element of a
    // different class makes binding fail here rather than later in the activity.
    target.mContentView = finder.castView(view, R.id.content_body, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.tv_call_tip, "field 'mCallTip'");
    target.mCallTip = finder.castView(view, R.id.tv_call_tip, "field 'mCallTip'");
    view = finder.findRequiredView(source, R.id.iv_bottom_call_tip, "field 'mBottomCall'");
    target.mBottomCall = finder.castView(view, R.id.iv_bottom_call_tip, "field 'mBottomCall'");
    view = finder.findRequiredView(source, R.id.rl_attention, "field 'mTopAttention'");
    target.mTopAttention = finder.castView(view, R.id.rl_attention, "field 'mTopAttention'");
    view = finder.findRequiredView(source, R.id.rl_invite, "field 'mTopInvite'");
    target.mTopInvite = finder.castView(view, R.id.rl_invite, "field 'mTopInvite'");
    view = finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
    target.mIndexSwiper = finder.castView(view, R.id.index_swiper, "field 'mIndexSwiper'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottomDial'");
    target.mBottomDial = finder.castView(view, R.id.ll_bottom, "field 'mBottomDial'");
    view = finder.findRequiredView(source, R.id.rl_record_show, "field 'mRecordShow'");
    target.mRecordShow = finder.castView(view, R.id.rl_record_show, "field 'mRecordShow'");
    view = finder.findRequiredView(source, R.id.iv_record, "field 'mRecord'");
    target.mRecord = finder.castView(view, R.id.iv_record, "field 'mRecord'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'mRecordTime'");
    target.mRecordTime = finder.castView(view, R.id.tv_record_time, "field 'mRecordTime'");
    view = finder.findRequiredView(source, R.id.tv_record_tip, "field 'mRecordTip'");
    target.mRecordTip = finder.castView(view, R.id.tv_record_tip, "field 'mRecordTip'");
    view = finder.findRequiredView(source, R.id.ll_bottom_record, "field 'mBottomRecord'");
    target.mBottomRecord = finder.castView(view, R.id.ll_bottom_record, "field 'mBottomRecord'");
    view = finder.findRequiredView(source, R.id.btn_facus, "field 'mBtnFacus'");
    target.mBtnFacus = finder.castView(view, R.id.btn_facus, "field 'mBtnFacus'");
    view = finder.findRequiredView(source, R.id.rl_new, "field 'mLayoutNew'");
    target.mLayoutNew = finder.castView(view, R.id.rl_new, "field 'mLayoutNew'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'mTextNew'");
    target.mTextNew = finder.castView(view, R.id.tv_new, "field 'mTextNew'");
    // Click-only bindings do not keep the view in a field. The view is fetched just to attach a
    // listener, and the description string is used only in error messages.
    view = finder.findRequiredView(source, R.id.rl_bottom_send, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current click has
    // been dispatched, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All eight click ids feed the same target.onClick, which picks its action by switching
          // on the view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom_call, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_collect, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_top_invite, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom_cancel, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom_record_send, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the sixteen view fields are cleared here. The click listeners set on the views in bind
   * are not removed.
   */
  @Override public void unbind(T target) {
    // The parent's fields are released first, then this class's fields.
    super.unbind(target);

    target.mContentView = null;
    target.mCallTip = null;
    target.mBottomCall = null;
    target.mTopAttention = null;
    target.mTopInvite = null;
    target.mIndexSwiper = null;
    target.mListView = null;
    target.mBottomDial = null;
    target.mRecordShow = null;
    target.mRecord = null;
    target.mRecordTime = null;
    target.mRecordTip = null;
    target.mBottomRecord = null;
    target.mBtnFacus = null;
    target.mLayoutNew = null;
    target.mTextNew = null;
  }
}
