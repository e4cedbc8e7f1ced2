/*
 * Shows the result of a withdrawal from the Withdraw passed in the start intent: the account type,
 * the account number and the amount. Its one action opens the wallet screen and closes this one.
 */
package com.lorriza.docchat.zs.ui.wallet.expend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.Withdraw;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.zs.utils.NumberUtils;

public class WithdrawSuccessActivity extends BaseTopActivity {
    @Bind(R.id.account_type)
    TextView mAccountTypeTextView;
    @Bind(R.id.account)
    TextView mAccountTextView;
    @Bind(R.id.amount)
    TextView mWithdrawMoneyTextView;

    /**
     * Read from the intent in onCreate and dereferenced by initViewData, so the screen has to be
     * started through getStartIntent.
     */
    private Withdraw mWithdraw;

    public static Intent getStartIntent(Context context, Withdraw withdraw) {
        Intent intent = new Intent(context, WithdrawSuccessActivity.class);
        intent.putExtra("withdraw", withdraw);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_success);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.withdraw_withdraw);

        mWithdraw = (Withdraw) getIntent().getSerializableExtra("withdraw");

        initViewData();
    }

    private void initViewData() {
            // The method is decided by whether an Alipay number is set. The withdraw screen fills
            // only the chosen method's fields, so an empty Alipay number means a bank card
            // withdrawal.
            if (!TextUtils.isEmpty(mWithdraw.getAlipayNum())) {
                mAccountTypeTextView.setText(getString(R.string.withdrawsuc_alipay));
                mAccountTextView.setText(mWithdraw.getAlipayNum());
            } else {
                mAccountTypeTextView.setText(getString(R.string.withdrawsuc_bank));
                mAccountTextView.setText(mWithdraw.getBankCard());
            }
        // The cash amount is formatted by NumberUtils and prefixed with a currency sign.
        mWithdrawMoneyTextView.setText("\u00a5" + NumberUtils.format(mWithdraw.getCash()));

    }

    @OnClick({R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // finish removes this screen, so going back from the wallet does not return to the
                // result.
                startActivity(new Intent(this,MyWalletActivity.class));
                finish();
                break;
        }
    }
}
