/*
 * Lets the user withdraw part of an available balance to a bank card or an Alipay account,
 * confirmed with a verification code. onCreate reads the balance from the start intent, styles the
 * controls, selects the bank option and refills the form from values saved in shared preferences.
 * The code button requests a code for the current user's phone and starts a one-minute countdown
 * on success. Submit runs validate, builds a Withdraw from whichever form section is selected and
 * sends it through AccountTask. A successful request saves the typed details for the next visit
 * and hands the Withdraw to the success screen.
 */
package com.lorriza.docchat.zs.ui.wallet.expend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.Withdraw;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.HiderUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;

public class WithdrawPageActivity extends BaseTopActivity {
    /**
     * The countdown lasts 60 000 ms and ticks every 1000 ms, so the code button shows the whole
     * seconds left before it is enabled again.
     */
    public static final int TOTAL_MILLI_SECONDS = 60 * 1000;
    public static final int INTERVAL_MILLI_SECONDS = 1000;

    @Bind(R.id.get_authcode)
    TextView mGetAuthCode;
    @Bind(R.id.code)
    EditText mAuthCode;
    @Bind(R.id.radio_bank)
    RadioButton mBankRadioBtn;
    @Bind(R.id.radio_alipay)
    RadioButton mAlipayRadioBtn;
    @Bind(R.id.withdraw_radio_group)
    RadioGroup mWithDrawRadioGroup;
    @Bind(R.id.alipay)
    EditText mAliPayEditText;
    @Bind(R.id.alipay_comfirm)
    EditText mAliPayComfirmEditText;
    @Bind(R.id.alipay_area)
    LinearLayout mAlipayAreaLayout;
    @Bind(R.id.bank_card)
    EditText mBankCardEditText;
    @Bind(R.id.hide_bank_card)
    TextView mHideBankCardTextView;
    @Bind(R.id.hide_area)
    LinearLayout mHideCardLayout;
    @Bind(R.id.name)
    TextView mNameTextView;
    @Bind(R.id.area)
    EditText mAreaEditText;
    @Bind(R.id.bank)
    EditText mBankEditText;
    @Bind(R.id.sub_bank)
    EditText mSubBankEditText;
    @Bind(R.id.bank_card_area)
    LinearLayout mBankAreaLayout;
    @Bind(R.id.amount)
    EditText mAmountEditText;
    @Bind(R.id.submit)
    TextView mSubmitBtn;
    @Bind(R.id.sid)
    TextView mSidEditText;

    /**
     * Created once with the activity and started only after a code request succeeds; its callbacks
     * update the code button directly.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(TOTAL_MILLI_SECONDS, INTERVAL_MILLI_SECONDS) {
        @SuppressLint("StringFormatMatches")
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division turns the remaining time into whole seconds; for example, 45 300 ms
            // left shows 45 through the countdown format string.
            mGetAuthCode.setText(String.format(getString(R.string.login_authcode_countdown), millisUntilFinished / INTERVAL_MILLI_SECONDS));
        }

        @Override
        public void onFinish() {
            // This is one of only two places that enable the code button again, so it stays
            // disabled for the whole countdown.
            mGetAuthCode.setText(getString(R.string.login_get_authcode));
            mGetAuthCode.setEnabled(true);
        }
    };

    /**
     * The balance passed in through the start intent. It is 0 when the extra is missing, and then
     * every amount fails the too-much check.
     */
    private float mAvaliableAmount;
    /**
     * Set by validate when the amount parses, then copied into the Withdraw, so getWithdrawData
     * relies on validate having run first.
     */
    private float mWithdrawAmount;

    /**
     * The caller supplies the available balance under the "amount" key, which onCreate reads back.
     */
    public static Intent getStartIntent(Context context, float amount) {
        Intent intent = new Intent(context, WithdrawPageActivity.class);
        intent.putExtra("amount", amount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.withdraw_withdraw);
        mAvaliableAmount = getIntent().getFloatExtra("amount", 0f);
        // setupViewAction must run before initViewData, because the radio-group listener it
        // installs is what shows the bank section when initViewData clicks the bank button.
        setupViewAction();
        initViewData();
        // Name and sid come from the user manager and are shown only. The bank path also uses the
        // real name as the card holder name.
        mNameTextView.setText(UserManager.getInstance().getRealName());
        mSidEditText.setText(UserManager.getInstance().getSid());
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the code button once the activity is gone.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    private void initViewData() {
        // Clicking, rather than just setting the checked state, fires the group's change listener,
        // so the bank section shows and the Alipay section is hidden from the start.
        mBankRadioBtn.performClick();
        // The hint carries the available balance as formatted by NumberUtils.
        mAmountEditText.setHint(String.format(getString(R.string.withdraw_amount_hint), NumberUtils.format(mAvaliableAmount)));
        setupWithdrawData();
    }

    private void setupViewAction() {
        mAlipayRadioBtn.setBackgroundResource(R.drawable.selector_blue_right);
        mAlipayRadioBtn.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));
        mBankRadioBtn.setBackgroundResource(R.drawable.selector_blue_left);
        mBankRadioBtn.setTextColor(getResources().getColorStateList(R.color.selector_white_blue));
        mAlipayRadioBtn.setPadding(getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5));
        mBankRadioBtn.setPadding(getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5), getPixelByDIP(5));
        mSubmitBtn.setBackgroundResource(R.drawable.selector_blue_r);
        mSubmitBtn.setPadding(getPixelByDIP(8), getPixelByDIP(8), getPixelByDIP(8), getPixelByDIP(8));
        // Only the selected method's section stays visible. validate and getWithdrawData read the
        // same selection through isWithdrawToBank, so fields in the hidden section are ignored.
        mWithDrawRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_bank:
                        mBankAreaLayout.setVisibility(View.VISIBLE);
                        mAlipayAreaLayout.setVisibility(View.GONE);
                        break;
                    case R.id.radio_alipay:
                        mBankAreaLayout.setVisibility(View.GONE);
                        mAlipayAreaLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @OnClick({R.id.cancel, R.id.submit, R.id.get_authcode})
    public void onClick(View v) {
        // One handler serves all three ids that the view binder wires to it.
        switch (v.getId()) {
            case R.id.submit:
                if (validate()) {
                    // showPayPwdDialog builds the request from the form and submits it straight
                    // away.
                    showPayPwdDialog();
                }
                break;
            case R.id.cancel:
                // Cancel drops the saved masked card: the masked row is hidden, and the card field
                // is cleared and focused so a new number can be typed.
                mHideCardLayout.setVisibility(View.GONE);
                mBankCardEditText.requestFocus();
                mBankCardEditText.setText(null);
                break;
            case R.id.get_authcode:
                // The button is disabled before the request so it cannot be tapped again. It is
                // enabled again by the timer's finish or by the request's failure.
                mGetAuthCode.setEnabled(false);
                getAuthcode(UserManager.getInstance().getCurrentUser().getPhoneNum());
                break;
        }
    }

    /**
     * Returns true only when every check passes, and shows one toast for the first problem found.
     * The order is: required fields for the chosen method plus the amount, matching Alipay
     * entries, an amount that parses, an amount not above the balance, an amount from 100 to 20000
     * inclusive, then a code that is present and exactly 6 characters after trimming. With a
     * balance of 150, an input of 120 passes the amount checks, 200 fails as too much and 50 fails
     * the range.
     */
    private boolean validate() {
        boolean isValid = false;
        boolean isThereEmptyEditText;
        if (isWithdrawToBank()) {
            isThereEmptyEditText = TextUtils.isEmpty(mBankCardEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mAreaEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mBankEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mSubBankEditText.getText().toString().trim());
        } else {
            isThereEmptyEditText = TextUtils.isEmpty(mAliPayEditText.getText().toString().trim())
                    || TextUtils.isEmpty(mAliPayComfirmEditText.getText().toString().trim());
        }

        // Any blank required field, or a blank amount, gives the same single toast.
        if (isThereEmptyEditText | TextUtils.isEmpty(mAmountEditText.getText().toString().trim())) {
            ToastUtil.showToast(mActivity, R.string.withdraw_complite);
        } else {
            if (!isWithdrawToBank()) {
                // Both Alipay entries are compared after trimming, so surrounding spaces do not
                // cause a mismatch.
                boolean isTheSameAccount = mAliPayEditText.getText().toString().trim().equals(mAliPayComfirmEditText.getText().toString().trim());
                if (!isTheSameAccount) {
                    ToastUtil.showToast(mActivity, R.string.withdraw_account_not_same);
                    return isValid;
                }
            }
            try {
                // The field is stored even if a later check fails; it only matters once validate
                // returns true.
                mWithdrawAmount = Float.parseFloat(mAmountEditText.getText().toString().trim());
            } catch (NumberFormatException e) {
                ToastUtil.showToast(mActivity, R.string.withdraw_amount_error);
                return isValid;
            }
            // The balance check comes first, so an amount above the balance reports too much even
            // when it is also outside 100 to 20000.
            if (mWithdrawAmount > mAvaliableAmount) {
                ToastUtil.showToast(mActivity, R.string.withdraw_amount_too_much);
            } else if (mWithdrawAmount < 100 || mWithdrawAmount > 20000) {
                ToastUtil.showToast(mActivity, R.string.withdraw_amount_not_validate);
            } else if (TextUtils.isEmpty(mAuthCode.getText().toString().trim())) {
                ToastUtil.showToast(mActivity, R.string.withdraw_authcode_error);
            } else if (mAuthCode.getText().toString().trim().length() != 6) {
                ToastUtil.showToast(mActivity, R.string.withdraw_authcode_length_error);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Fills only the selected method's fields, and the success screen tells the method apart by
     * whether the Alipay number is empty. Sid, amount, user id and code are added for both
     * methods.
     */
    private Withdraw getWithdrawData() {
        Withdraw withdraw = new Withdraw();
        if (isWithdrawToBank()) {
            withdraw.setBankCard(mBankCardEditText.getText().toString().trim());
            withdraw.setBankCardName(UserManager.getInstance().getRealName());
            withdraw.setArea(mAreaEditText.getText().toString().trim());
            withdraw.setBankName(mBankEditText.getText().toString().trim());
            withdraw.setSubBankName(mSubBankEditText.getText().toString().trim());
        } else {
            withdraw.setAlipayNum(mAliPayEditText.getText().toString().trim());
            withdraw.setAlipayName(UserManager.getInstance().getRealName());
        }
        withdraw.setSid(UserManager.getInstance().getSid());
        // Uses the amount parsed by the last validate call, not the field's current text.
        withdraw.setCash(mWithdrawAmount);
        withdraw.setUserId(UserManager.getInstance().getUserId());
        withdraw.setAuthCode(mAuthCode.getText().toString().trim());
        return withdraw;
    }

    private boolean isWithdrawToBank() {
        return mWithDrawRadioGroup.getCheckedRadioButtonId() == R.id.radio_bank;
    }

    private void showPayPwdDialog() {
        applyWithdraw(getWithdrawData());
    }

    private void applyWithdraw(final Withdraw withdraw) {
        // The submit button is disabled between onStart and onFinish, so the request cannot be
        // sent twice while one is in flight.
        new AccountTask().applyWithdraw(this, UserManager.getInstance().getCurrentUser().getId(), withdraw, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                mSubmitBtn.setEnabled(false);
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // Details are saved only after success, so the next visit refills the form with
                // the last accepted values.
                saveMsg();
                // The same Withdraw sent in the request is passed on for the success screen to
                // display.
                startActivity(WithdrawSuccessActivity.getStartIntent(WithdrawPageActivity.this, withdraw));
                finish();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // Shows the message carried by the failure bean. The form stays filled, so the
                // user can correct it and send again.
                ToastUtil.showToast(mActivity, bean.getMsg());
            }

            @Override
            public void onFinish() {
                mSubmitBtn.setEnabled(true);
            }
        });

    }


    /**
     * Stores every form field, whichever method was chosen, under its own preference key.
     */
    private void saveMsg() {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        manager.setBankCard(mBankCardEditText.getText().toString().trim());
        manager.setBankArea(mAreaEditText.getText().toString().trim());
        manager.setSubBankName(mSubBankEditText.getText().toString().trim());
        manager.setWithdrawAlipay(mAliPayEditText.getText().toString().trim());
        manager.setBankName(mBankEditText.getText().toString().trim());
    }

    private void setupWithdrawData() {
        SharedPreferencesManager manager = SharedPreferencesManager.getInstance();
        // a saved card number shorter than 10 characters is discarded
        if (manager.getBankCard() != null && manager.getBankCard().length() < 10) {
            manager.setBankCard("");
        }
        mBankCardEditText.setText(manager.getBankCard());
        // With a saved card, the masked form from HiderUtils is shown in a separate row; cancel
        // hides that row and clears the real field.
        if (!TextUtils.isEmpty(manager.getBankCard())) {
            mHideCardLayout.setVisibility(View.VISIBLE);
            mHideBankCardTextView.setText(HiderUtils.formatBankCard(manager.getBankCard()));
        }
        mAreaEditText.setText(manager.getBankArea());
        mBankEditText.setText(manager.getBankName());
        mSubBankEditText.setText(manager.getSubBankName());
        mAliPayEditText.setText(manager.getWithdrawAlipay());
        // The confirmation field is prefilled with the same saved account, so the match check in
        // validate passes without retyping.
        mAliPayComfirmEditText.setText(manager.getWithdrawAlipay());
    }

    private void getAuthcode(String phoneNum) {
        new AccountTask().getAuthCode(this, phoneNum, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JsonElement bean) {
                // The countdown starts only once the code request has succeeded.
                mCountDownTimer.start();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(mActivity, bean.getMsg());
                // Enabling the button here lets the user ask again at once, since no countdown was
                // started.
                mGetAuthCode.setEnabled(true);
            }

            @Override
            public void onFinish() {

            }
        }
        );
    }
}
