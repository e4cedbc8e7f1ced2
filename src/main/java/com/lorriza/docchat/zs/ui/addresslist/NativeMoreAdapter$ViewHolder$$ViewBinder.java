/*
 * Finds each view of a list row by its id and stores it on the matching field of a
 * NativeMoreAdapter.ViewHolder, casting to TextView or RelativeLayout where that field is typed
 * so. The holder's constructor reaches this class through ButterKnife.bind, and unbind later
 * clears the same eleven fields that bind sets.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class NativeMoreAdapter$ViewHolder$$ViewBinder<T extends NativeMoreAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which in ButterKnife throws if the id is absent
   * from the inflated row; the quoted string names the field in that error. The row layout must
   * therefore contain all eleven ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mInfo'");
    target.mInfo = (TextView) finder.castView(view, R.id.tv_message, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.tv_native, "field 'mNative'");
    target.mNative = (TextView) finder.castView(view, R.id.tv_native, "field 'mNative'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mPhone'");
    target.mPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.rl_hot, "field 'mRlHot'");
    target.mRlHot = (RelativeLayout) finder.castView(view, R.id.rl_hot, "field 'mRlHot'");
    view = finder.findRequiredView(source, R.id.tv_hot_line, "field 'mHotLine'");
    target.mHotLine = (TextView) finder.castView(view, R.id.tv_hot_line, "field 'mHotLine'");
    // The four separator views and the title background stay plain View fields, so they are stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.top, "field 'mTopLayout'");
    target.mTopLayout = view;
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line3 = view;
    view = finder.findRequiredView(source, R.id.title_bg, "field 'mTitleBg'");
    target.mTitleBg = view;
    view = finder.findRequiredView(source, R.id.tv_send_voice, "field 'mSend'");
    target.mSend = (TextView) finder.castView(view, R.id.tv_send_voice, "field 'mSend'");
  }

  /**
   * Nulling every field drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.mInfo = null;
    target.mNative = null;
    target.mPhone = null;
    target.mRlHot = null;
    target.mHotLine = null;
    target.mTopLayout = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.mTitleBg = null;
    target.mSend = null;
  }
}
