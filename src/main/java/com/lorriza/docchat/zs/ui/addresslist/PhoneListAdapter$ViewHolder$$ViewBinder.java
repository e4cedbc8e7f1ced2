/*
 * Binds the five views of one contact row into a ViewHolder by id and clears them again on unbind.
 * Every view is required, so a row layout missing one of these ids fails at bind time rather than
 * leaving a null field.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class PhoneListAdapter$ViewHolder$$ViewBinder<T extends PhoneListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.catalog, "field 'mCatalog'");
    target.mCatalog = finder.castView(view, R.id.catalog, "field 'mCatalog'");
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    // No cast is needed because mLine1 is declared as a plain View.
    target.mLine1 = view;
    view = finder.findRequiredView(source, R.id.iv_phone_bg, "field 'mPhoneBg'");
    target.mPhoneBg = finder.castView(view, R.id.iv_phone_bg, "field 'mPhoneBg'");
    view = finder.findRequiredView(source, R.id.phone_end_name, "field 'mEndName'");
    target.mEndName = finder.castView(view, R.id.phone_end_name, "field 'mEndName'");
    view = finder.findRequiredView(source, R.id.phone_all_name, "field 'mAllName'");
    target.mAllName = finder.castView(view, R.id.phone_all_name, "field 'mAllName'");
  }

  @Override public void unbind(T target) {
    // unbind only drops the references; the views stay in the row layout.
    target.mCatalog = null;
    target.mLine1 = null;
    target.mPhoneBg = null;
    target.mEndName = null;
    target.mAllName = null;
  }
}
