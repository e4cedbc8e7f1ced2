/*
 * Binds the password-login screen's views and listeners once the base binder has run. Each view is
 * looked up by id as required, and three of them are stored on the activity. Text changes in the
 * phone and password fields go to setNumChange and setPwdChange. Clicks on the submit and
 * forget-password views both go to loginOrForget through debouncing listeners. unbind clears the
 * same three fields after the base unbind.
 */
package com.lorriza.docchat.zs.ui.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

public class PasswordLoginActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.account.PasswordLoginActivity> extends com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field or method for that error message.
    view = finder.findRequiredView(source, R.id.et_input_num, "field 'mInputNum' and method 'setNumChange'");
    target.mInputNum = finder.castView(view, R.id.et_input_num, "field 'mInputNum'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumChange(p0);
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_password, "field 'mSubmit' and method 'loginOrForget'");
    target.mSubmit = finder.castView(view, R.id.tv_login_password, "field 'mSubmit'");
    // The debouncing listener drops a click that arrives while another click is still being
    // dispatched, so a quick double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginOrForget(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_father, "field 'mLayoutFather'");
    target.mLayoutFather = finder.castView(view, R.id.ll_father, "field 'mLayoutFather'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'loginOrForget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginOrForget(p0);
      }
    });
    // The password field is not kept as a field; the activity only sees its text through
    // setPwdChange.
    view = finder.findRequiredView(source, R.id.et_input_password, "method 'setPwdChange'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setPwdChange(p0);
      }

      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the watchers and click listeners stay attached to the views.
    target.mInputNum = null;
    target.mSubmit = null;
    target.mLayoutFather = null;
  }
}
