/*
 * Binds the fields of a RecentsNewAdapter.ViewHolder to a row's views. bind looks up each id in
 * the source through the finder, casts the image and text views to their field types, and stores
 * the two divider views as plain View. unbind resets all six fields to null. A missing id makes
 * findRequiredView fail with the quoted field name.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class  RecentsNewAdapter$ViewHolder$$ViewBinder<T extends  RecentsNewAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_recent_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.iv_recent_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.tv_recent_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_recent_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.iv_recent_tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.iv_recent_tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.tv_recent_creat_time, "field 'mCreatTime'");
    target.mCreatTime = finder.castView(view, R.id.tv_recent_creat_time, "field 'mCreatTime'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mBottomPaddingView'");
    target.mBottomPaddingView = view;
  }

  /**
   * Clears every field set in bind, so the two lists of fields have to change together.
   */
  @Override public void unbind(T target) {
    target.mHead = null;
    target.mName = null;
    target.mTip = null;
    target.mCreatTime = null;
    target.mBottomView = null;
    target.mBottomPaddingView = null;
  }
}
