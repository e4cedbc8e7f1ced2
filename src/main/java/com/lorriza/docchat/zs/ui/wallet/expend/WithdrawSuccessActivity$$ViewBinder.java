/*
 * Binds the success screen's three text views into the activity after the base binder's fields. It
 * also attaches a debounced click listener to the submit view that forwards to the activity's
 * onClick. unbind clears those three fields again.
 */
package com.lorriza.docchat.zs.ui.wallet.expend;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class WithdrawSuccessActivity$$ViewBinder<T extends WithdrawSuccessActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.account_type, "field 'mAccountTypeTextView'");
    target.mAccountTypeTextView = (TextView) finder.castView(view, R.id.account_type, "field 'mAccountTypeTextView'");
    view = finder.findRequiredView(source, R.id.account, "field 'mAccountTextView'");
    target.mAccountTextView = (TextView) finder.castView(view, R.id.account, "field 'mAccountTextView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mWithdrawMoneyTextView'");
    target.mWithdrawMoneyTextView = (TextView) finder.castView(view, R.id.amount, "field 'mWithdrawMoneyTextView'");
    // Submit has no field on the activity, so it is looked up only for its listener and is not
    // cleared in unbind.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These are the only fields this binder set, so they are the only ones it clears.
    target.mAccountTypeTextView = null;
    target.mAccountTextView = null;
    target.mWithdrawMoneyTextView = null;
  }
}
