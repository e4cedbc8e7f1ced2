/*
 * Shows the user's wallet balance, payment total, income total, pending income and coupons, and
 * opens the recharge, payment, income and withdraw screens. onCreate shows a loading view and
 * starts two independent requests. The wallet request drives the LoadingHelper between content and
 * retry states and sets mAmount. The coupon request only fills the list and just logs on failure.
 * mAmount gates withdrawal, and a successful recharge reloads the wallet.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.Coupon;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.Wallet;
import com.lorriza.docchat.zs.common.AppConstants;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.WithdrawPageActivity;
import com.lorriza.docchat.zs.ui.wallet.income.RechargeListActivity;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.List;

public class MyWalletActivity extends BaseTopActivity{
    @Bind(R.id.content_layout)
    View mContentView;

    @Bind(R.id.amount)
    TextView mAmountTextView;

    @Bind(R.id.payment)
    TextView mPaymentTextView;

    @Bind(R.id.income)
    TextView mIncomeTextView;

    @Bind(R.id.coupon_list)
    ListView mCouponListView;

    @Bind(R.id.waiting_income)
    TextView mWatingIncomeTv;

    /**
     * Its retry callback reloads only the wallet, so coupons that failed to load are not fetched
     * again on retry.
     */
    private LoadingHelper mLoadingHelper;
    /**
     * Stays 0 until the first successful wallet load, so tapping withdraw before then shows the
     * under-100 toast.
     */
    private float mAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet);
        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.my_wallet_title);
        // The helper must exist before loadWallet starts, because the wallet callbacks call
        // mLoadingHelper.
        initLoadingHelper();

        mLoadingHelper.showLoadingView();
        loadWallet();
        loadCoupons();
    }

    private void initLoadingHelper() {
        mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingHelper.showLoadingView();
                loadWallet();
            }
        });
        // Hands the helper the bound content layout, which it switches between its loading,
        // content and retry states.
        mLoadingHelper.onCreateView(LayoutInflater.from(this),mContentView);
    }

    @OnClick({R.id.top_left, R.id.payment_layout, R.id.income_layout, R.id.withdraw, R.id.recharge})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.income_layout:
                startActivity(new Intent(this, RechargeListActivity.class));
                break;
            case R.id.payment_layout:
                startActivity(new Intent(this, PaymentActivity.class));
                break;
            case R.id.withdraw:
                // The balance is checked first: 99.5 is refused with a toast, and 100 passes on. A
                // user with both real name and sid set then goes straight to the withdraw page. If
                // either is empty, the user goes to certification, with the amount passed along.
                if (mAmount < 100) {
                    ToastUtil.showToast(this,"金额小于100不能提现");
                } else if (!StringUtil.isNullOrEmpty(UserManager.getInstance().getRealName())
                        && !StringUtil.isNullOrEmpty(UserManager.getInstance().getSid())) {
                    startActivity(WithdrawPageActivity.getStartIntent(mActivity, mAmount));
                } else {
                    // real name or id missing: certify before withdrawing
                    startActivity(CertifyActivity.getStartIntent(mActivity, mAmount));
                }
                break;
            case R.id.recharge:
                // Started for a result so that onActivityResult can refresh the balance after a
                // recharge.
                startActivityForResult(new Intent(this, RechargeActivity.class), AppConstants.REQUEST_CODE_RECHARGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the recharge screen triggers a reload, and only the wallet
        // is reloaded, not the coupons.
        if (resultCode == RESULT_OK && requestCode == AppConstants.REQUEST_CODE_RECHARGE) {
            loadWallet();
        }
    }

    private void updateViewData(Wallet bean) {
        // Keeps the raw balance for the withdraw threshold check; the TextView only holds the
        // formatted text.
        mAmount = bean.getAmount();
        mAmountTextView.setText(NumberUtils.formmatMoney(bean.getAmount()));
        // Payment is always shown as negative. A formatted value of "-12.50" becomes "-¥12.50" by
        // swapping the sign for "-¥", and "12.50" becomes "-¥12.50" by prefixing.
        if (NumberUtils.formmatMoney(bean.getPayment()).startsWith("-")) {
            mPaymentTextView.setText(NumberUtils.formmatMoney(bean.getPayment()).replace("-", "-¥"));
        } else {
            mPaymentTextView.setText("-¥" + NumberUtils.formmatMoney(bean.getPayment()));
        }
        mIncomeTextView.setText("¥" + NumberUtils.formmatMoney(bean.getIncome()));

        // The pending-income line appears only for a positive amount; zero or a negative value
        // hides it without keeping its space.
        if (bean.getWillIncome() > 0) {
            mWatingIncomeTv.setVisibility(View.VISIBLE);
            mWatingIncomeTv.setText(String.format(getString(R.string.my_wallet_waiting_income), NumberUtils.formmatMoney(bean.getWillIncome())));
        } else {
            mWatingIncomeTv.setVisibility(View.GONE);
        }
    }

    private void loadWallet() {
        // On success the content view replaces the loading view before the fields are filled. On
        // failure the retry view is shown with the failure code, and the previous values and
        // mAmount are kept.
        new AccountTask().getWallet(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<Wallet>() {
            @Override
            public void onSuccess(Wallet bean) {
                Log.e("NIRVANA", "Wallet" + bean.toString());
                mLoadingHelper.showContentView();
                updateViewData(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                mLoadingHelper.showRetryView(MyWalletActivity.this, bean.getCode());
            }
        });
    }

    private void loadCoupons() {
        new AccountTask().getCoupons(this, UserManager.getInstance().getUserId(), new AsyncTaskListener<List<Coupon>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<Coupon> bean) {
                Log.e("NIRVANA", "Coupon" + bean.size());
                // Each success builds a new adapter over the returned list rather than updating an
                // existing one.
                mCouponListView.setAdapter(new MyWalletCouponAdapter(MyWalletActivity.this, bean));
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // A coupon failure is only logged, so the list stays empty and the wallet's
                // loading state is not affected.
                Log.e("NIRVANA", "" + bean.toString());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reports recharge success with a toast, not a dialog.
     */
    private void showRechargeSuccessDialog() {
        ToastUtil.showToast(this, R.string.recharge_success);
    }
}
