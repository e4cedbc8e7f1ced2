/*
 * Binds the views of ChangePriceActivity's layout into its annotated fields and attaches click
 * handlers to two of them, then clears those fields again on unbind. Both methods call the base
 * binder first, so inherited bindings are set before these and cleared before these.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class ChangePriceActivity$$ViewBinder<T extends ChangePriceActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the given description text if the id is absent from
   * source, so a layout missing any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.activity_change_back, "field 'mContentView'");
    // No cast is needed here because the field is typed as a plain View.
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.my_hotline, "field 'mHotLineTv'");
    target.mHotLineTv = finder.castView(view, R.id.my_hotline, "field 'mHotLineTv'");
    view = finder.findRequiredView(source, R.id.cur_price, "field 'mCuPriceTv'");
    target.mCuPriceTv = finder.castView(view, R.id.cur_price, "field 'mCuPriceTv'");
    view = finder.findRequiredView(source, R.id.allow_max_arrears, "field 'mAllowMaxArrearsTv'");
    target.mAllowMaxArrearsTv = finder.castView(view, R.id.allow_max_arrears, "field 'mAllowMaxArrearsTv'");
    view = finder.findRequiredView(source, R.id.change_price, "field 'changePrice' and method 'onClick'");
    target.changePrice = finder.castView(view, R.id.change_price, "field 'changePrice'");
    // Both clickable views forward to the target's single onClick, which tells them apart by view
    // id; the debouncing wrapper drops repeat clicks that arrive before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.status_switch, "field 'mStatusSwitchTextView' and method 'onClick'");
    target.mStatusSwitchTextView = finder.castView(view, R.id.status_switch, "field 'mStatusSwitchTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTextStatus'");
    target.mTextStatus = finder.castView(view, R.id.tv_status, "field 'mTextStatus'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling every bound field drops the references to the old view tree once the activity is
    // unbound.
    target.mContentView = null;
    target.mHotLineTv = null;
    target.mCuPriceTv = null;
    target.mAllowMaxArrearsTv = null;
    target.changePrice = null;
    target.mStatusSwitchTextView = null;
    target.mTextStatus = null;
  }
}
