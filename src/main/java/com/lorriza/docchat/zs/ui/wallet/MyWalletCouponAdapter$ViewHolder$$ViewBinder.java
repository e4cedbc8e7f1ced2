/*
 * Copies the six views of a coupon row into the fields of MyWalletCouponAdapter.ViewHolder, and
 * clears them on unbind. Unlike the activity binder, it has no base binder to call and attaches no
 * click listeners.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class MyWalletCouponAdapter$ViewHolder$$ViewBinder<T extends MyWalletCouponAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so the coupon item layout must contain all six ids or binding throws.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.rmb_label, "field 'rmbLabel'");
    target.rmbLabel = finder.castView(view, R.id.rmb_label, "field 'rmbLabel'");
    view = finder.findRequiredView(source, R.id.rmb, "field 'rmb'");
    target.rmb = finder.castView(view, R.id.rmb, "field 'rmb'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.expired, "field 'expired'");
    target.expired = finder.castView(view, R.id.expired, "field 'expired'");
    view = finder.findRequiredView(source, R.id.rmb_zhe, "field 'mRmbZhe'");
    target.mRmbZhe = finder.castView(view, R.id.rmb_zhe, "field 'mRmbZhe'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetailText'");
    target.mDetailText = finder.castView(view, R.id.detail, "field 'mDetailText'");
  }

  @Override public void unbind(T target) {
    target.rmbLabel = null;
    target.rmb = null;
    target.title = null;
    target.expired = null;
    target.mRmbZhe = null;
    target.mDetailText = null;
  }
}
