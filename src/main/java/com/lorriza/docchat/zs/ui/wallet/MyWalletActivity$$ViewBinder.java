/*
 * Binds the wallet screen's views to fields of MyWalletActivity after the base binder has bound
 * its own views, and sends clicks from five views to the activity's single
 * setOnClickListener(View) handler. Each click goes through a DebouncingOnClickListener, so rapid
 * repeated taps are not all delivered. unbind clears only the six field references; the click
 * listeners stay attached to their views.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Calls the base binder first so fields declared in BaseTopActivity are ready before this
   * screen's fields are. findRequiredView throws if the id is not in the layout, so the wallet
   * layout must contain every id named here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountTextView'");
    // castView casts the found view to the field's declared type; the string argument only names
    // the field in the error if the cast fails.
    target.mAmountTextView = finder.castView(view, R.id.amount, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.payment, "field 'mPaymentTextView'");
    target.mPaymentTextView = finder.castView(view, R.id.payment, "field 'mPaymentTextView'");
    view = finder.findRequiredView(source, R.id.income, "field 'mIncomeTextView'");
    target.mIncomeTextView = finder.castView(view, R.id.income, "field 'mIncomeTextView'");
    view = finder.findRequiredView(source, R.id.coupon_list, "field 'mCouponListView'");
    target.mCouponListView = finder.castView(view, R.id.coupon_list, "field 'mCouponListView'");
    view = finder.findRequiredView(source, R.id.waiting_income, "field 'mWatingIncomeTv'");
    target.mWatingIncomeTv = finder.castView(view, R.id.waiting_income, "field 'mWatingIncomeTv'");
    // All five click targets share one handler, which tells them apart by View id, so any id added
    // here needs a matching case in the activity's switch.
    view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.payment_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.income_layout, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.recharge, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Clears the views bound here after the base binder clears its own fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentView = null;
    target.mAmountTextView = null;
    target.mPaymentTextView = null;
    target.mIncomeTextView = null;
    target.mCouponListView = null;
    target.mWatingIncomeTv = null;
  }
}
