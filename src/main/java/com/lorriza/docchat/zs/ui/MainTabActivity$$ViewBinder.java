/*
 * Binds the views of a MainTabActivity layout to its annotated fields and clears them again. bind
 * looks up nine views by resource id and stores each one, cast to its field type where needed.
 * unbind sets the same nine fields back to null.
 */
package com.lorriza.docchat.zs.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class MainTabActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.MainTabActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail
   * rather than leave a null field. The quoted field name is only used in that error message, and
   * castView checks that the view matches the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = view;
    view = finder.findRequiredView(source, R.id.main_recents, "field 'mRecentsBtn'");
    target.mRecentsBtn = (TextView) finder.castView(view, R.id.main_recents, "field 'mRecentsBtn'");
    view = finder.findRequiredView(source, R.id.main_keypad, "field 'mKeypadBtn'");
    target.mKeypadBtn = (TextView) finder.castView(view, R.id.main_keypad, "field 'mKeypadBtn'");
    view = finder.findRequiredView(source, R.id.main_me, "field 'mMeBtn'");
    target.mMeBtn = (TextView) finder.castView(view, R.id.main_me, "field 'mMeBtn'");
    view = finder.findRequiredView(source, R.id.main_voice, "field 'mVoiceBtn'");
    target.mVoiceBtn = (TextView) finder.castView(view, R.id.main_voice, "field 'mVoiceBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRootView'");
    target.mRootView = view;
    view = finder.findRequiredView(source, R.id.msg_layout, "field 'mMsgLayout'");
    target.mMsgLayout = (FrameLayout) finder.castView(view, R.id.msg_layout, "field 'mMsgLayout'");
    view = finder.findRequiredView(source, R.id.msg_key_layout, "field 'mMsgKeyLayout'");
    target.mMsgKeyLayout = (FrameLayout) finder.castView(view, R.id.msg_key_layout, "field 'mMsgKeyLayout'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds references to the detached
   * views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mBottomLayout = null;
    target.mRecentsBtn = null;
    target.mKeypadBtn = null;
    target.mMeBtn = null;
    target.mVoiceBtn = null;
    target.mRootView = null;
    target.mMsgLayout = null;
    target.mMsgKeyLayout = null;
  }
}
