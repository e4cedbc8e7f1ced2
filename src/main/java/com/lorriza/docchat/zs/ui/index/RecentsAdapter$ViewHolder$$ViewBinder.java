/*
 * Wires a RecentsAdapter.ViewHolder to the views of one row. bind finds each view id in the source
 * through the finder and casts typed widgets to their field types, while the divider views are
 * stored as plain View. unbind sets those same fields back to null.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class  RecentsAdapter$ViewHolder$$ViewBinder<T extends  RecentsAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails for any id that is absent from the source, and names the quoted field
   * in its message, so every id listed here must exist in the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.call_type, "field 'mCallTypeImg'");
    target.mCallTypeImg = finder.castView(view, R.id.call_type, "field 'mCallTypeImg'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.talk_time, "field 'talkTime'");
    target.talkTime = finder.castView(view, R.id.talk_time, "field 'talkTime'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.create_time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLineView'");
    target.mLineView = view;
    view = finder.findRequiredView(source, R.id.call_img, "field 'mCallImgView'");
    target.mCallImgView = finder.castView(view, R.id.call_img, "field 'mCallImgView'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mBottomPaddingView'");
    target.mBottomPaddingView = view;
  }

  /**
   * Drops the holder's references to the row's views. Any field added to bind needs a matching
   * null assignment here, or the view it holds is kept.
   */
  @Override public void unbind(T target) {
    target.mCallTypeImg = null;
    target.mName = null;
    target.mNumber = null;
    target.talkTime = null;
    target.createTime = null;
    target.mLineView = null;
    target.mCallImgView = null;
    target.mBottomView = null;
    target.mBottomPaddingView = null;
  }
}
