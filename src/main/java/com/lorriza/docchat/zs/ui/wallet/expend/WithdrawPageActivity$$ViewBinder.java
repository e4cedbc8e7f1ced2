/*
 * Binds the withdraw screen's views into the activity's fields, after the base binder has bound
 * the inherited ones. It also wires three clickable views to the activity's single onClick
 * handler. Each step looks a view up by id in the source, lets ButterKnife fail if it is missing,
 * casts it to the field's declared type and stores it on the target. unbind clears the same fields
 * so the activity stops holding the views.
 */
package com.lorriza.docchat.zs.ui.wallet.expend;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

/**
 * Generic over the activity type so the same binder serves any subclass of the withdraw screen;
 * fields inherited from the base activity are left to the base binder.
 */
public class WithdrawPageActivity$$ViewBinder<T extends WithdrawPageActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are set before this screen's own views are
    // looked up.
    super.bind(finder, target, source);

    View view;
    // The description string is used only in the error ButterKnife raises when the id is absent
    // from the layout, naming the field and method that needed it.
    view = finder.findRequiredView(source, R.id.get_authcode, "field 'mGetAuthCode' and method 'onClick'");
    target.mGetAuthCode = (TextView) finder.castView(view, R.id.get_authcode, "field 'mGetAuthCode'");
    // Clicks go through a debouncing listener that drops rapid repeated taps, so a double tap on
    // the code button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.code, "field 'mAuthCode'");
    target.mAuthCode = (EditText) finder.castView(view, R.id.code, "field 'mAuthCode'");
    view = finder.findRequiredView(source, R.id.radio_bank, "field 'mBankRadioBtn'");
    target.mBankRadioBtn = (RadioButton) finder.castView(view, R.id.radio_bank, "field 'mBankRadioBtn'");
    view = finder.findRequiredView(source, R.id.radio_alipay, "field 'mAlipayRadioBtn'");
    target.mAlipayRadioBtn = (RadioButton) finder.castView(view, R.id.radio_alipay, "field 'mAlipayRadioBtn'");
    view = finder.findRequiredView(source, R.id.withdraw_radio_group, "field 'mWithDrawRadioGroup'");
    target.mWithDrawRadioGroup = (RadioGroup) finder.castView(view, R.id.withdraw_radio_group, "field 'mWithDrawRadioGroup'");
    view = finder.findRequiredView(source, R.id.bank_card, "field 'mBankCardEditText'");
    target.mBankCardEditText = (EditText) finder.castView(view, R.id.bank_card, "field 'mBankCardEditText'");
    view = finder.findRequiredView(source, R.id.hide_bank_card, "field 'mHideBankCardTextView'");
    target.mHideBankCardTextView = (TextView) finder.castView(view, R.id.hide_bank_card, "field 'mHideBankCardTextView'");
    view = finder.findRequiredView(source, R.id.hide_area, "field 'mHideCardLayout'");
    target.mHideCardLayout = (LinearLayout) finder.castView(view, R.id.hide_area, "field 'mHideCardLayout'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.area, "field 'mAreaEditText'");
    target.mAreaEditText = (EditText) finder.castView(view, R.id.area, "field 'mAreaEditText'");
    view = finder.findRequiredView(source, R.id.bank, "field 'mBankEditText'");
    target.mBankEditText = (EditText) finder.castView(view, R.id.bank, "field 'mBankEditText'");
    view = finder.findRequiredView(source, R.id.sub_bank, "field 'mSubBankEditText'");
    target.mSubBankEditText = (EditText) finder.castView(view, R.id.sub_bank, "field 'mSubBankEditText'");
    view = finder.findRequiredView(source, R.id.bank_card_area, "field 'mBankAreaLayout'");
    target.mBankAreaLayout = (LinearLayout) finder.castView(view, R.id.bank_card_area, "field 'mBankAreaLayout'");
    view = finder.findRequiredView(source, R.id.alipay, "field 'mAliPayEditText'");
    target.mAliPayEditText = (EditText) finder.castView(view, R.id.alipay, "field 'mAliPayEditText'");
    view = finder.findRequiredView(source, R.id.alipay_comfirm, "field 'mAliPayComfirmEditText'");
    target.mAliPayComfirmEditText = (EditText) finder.castView(view, R.id.alipay_comfirm, "field 'mAliPayComfirmEditText'");
    view = finder.findRequiredView(source, R.id.alipay_area, "field 'mAlipayAreaLayout'");
    target.mAlipayAreaLayout = (LinearLayout) finder.castView(view, R.id.alipay_area, "field 'mAlipayAreaLayout'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountEditText'");
    target.mAmountEditText = (EditText) finder.castView(view, R.id.amount, "field 'mAmountEditText'");
    // Submit is both a field and a click target; the view just looked up is reused for the
    // listener right after the cast.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = (TextView) finder.castView(view, R.id.submit, "field 'mSubmitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sid, "field 'mSidEditText'");
    // Cast to TextView to match the type the activity declares for this field.
    target.mSidEditText = (TextView) finder.castView(view, R.id.sid, "field 'mSidEditText'");
    // Cancel has no field on the activity, so it is looked up only to attach the listener and has
    // nothing to clear in unbind.
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Inherited fields are cleared by the base binder first, then this screen's own fields.
    super.unbind(target);

    // After unbind every field below is null, so any code that touches them later must not assume
    // the views are still attached.
    target.mGetAuthCode = null;
    target.mAuthCode = null;
    target.mBankRadioBtn = null;
    target.mAlipayRadioBtn = null;
    target.mWithDrawRadioGroup = null;
    target.mBankCardEditText = null;
    target.mHideBankCardTextView = null;
    target.mHideCardLayout = null;
    target.mNameTextView = null;
    target.mAreaEditText = null;
    target.mBankEditText = null;
    target.mSubBankEditText = null;
    target.mBankAreaLayout = null;
    target.mAliPayEditText = null;
    target.mAliPayComfirmEditText = null;
    target.mAlipayAreaLayout = null;
    target.mAmountEditText = null;
    target.mSubmitBtn = null;
    target.mSidEditText = null;
  }
}
