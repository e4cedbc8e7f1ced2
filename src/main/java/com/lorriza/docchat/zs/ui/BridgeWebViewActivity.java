/*
 * Hosts a web page in a JsBridge web view and exposes native actions to it through named handlers.
 * onCreate installs the web clients and handlers first and then loads the url extra, and
 * mErrorCode decides whether the page or a refresh button is shown. Payment runs in steps:
 * selectPayment opens the dialog, postPayment creates the order and starts WeChat, Alipay or
 * balance payment, and checkPaymentStatus asks the page to verify the result. mPrice, mPayType and
 * mPrepayId carry state between those steps.
 */
package com.lorriza.docchat.zs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.alipay.AlipayUtils;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.PwdPayDialogHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.zs.view.PaymentDialog;
import com.lorriza.docchat.zs.view.SlowlyProgressBar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * JsBridge 网页（开通热线、横幅链接等），其它网页界面都沿用本类，只换打开方式。
 * 页面调 finishActivity 关闭本页并返回 RESULT_OK；调 becomeBroker 表示用户身份已变，重新拉取用户信息。
 * withUser 为 true 时，加载时带上当前用户的身份请求头（与 PayFreePhoneActivity 相同）。
 * 带医生打开的是备用医生位的出价页：页面调 selectPayment 付款（广告订单，微信/支付宝/余额），
 * 下单后调页面的 checkPaymentStatus 查结果；页面调 backCheck 回到该医生的主页。
 */
public class BridgeWebViewActivity extends BaseTopActivity {

    protected BridgeWebView mWebView;
    private View mRefreshBtn;
    private SlowlyProgressBar mProgressBar;
    /**
     * Set by onReceivedError during a load and reset to 0 by loadUrl before each new load; a
     * non-zero value when the page finishes means the load failed.
     */
    private int mErrorCode;
    private String mUrl;
    /**
     * Price from the page's last selectPayment call, reused for the order, the password dialog and
     * the Alipay amount.
     */
    private float mPrice;
    private String mPayType;
    private String mPrepayId;
    /**
     * Set just before switching to WeChat, so the next onResume runs exactly one status check.
     */
    private boolean isCheckStatus;

    private Handler mAliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message triggers the check; what Alipay reported is not read here, because the
            // page is asked to check the result instead.
            checkPaymentStatus();
        }
    };

    public static Intent getStartIntent(Context context, String url, String title) {
        return getStartIntent(context, url, title, false);
    }

    public static Intent getStartIntent(Context context, String url, String title, boolean withUser) {
        return webIntent(context, BridgeWebViewActivity.class, url, title, withUser);
    }

    /**
     * Used for a doctor's bid page: doctorId goes into the order, doctormainId is the doctor whose
     * home page backCheck opens, and docName labels the password and Alipay dialogs. This variant
     * never sends the user headers.
     */
    public static Intent getStartIntent(Context context, String url, String title, String doctorId, String mainDocId,
                                        String doctorName) {
        Intent intent = getStartIntent(context, url, title, false);
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctormainId", mainDocId);
        intent.putExtra("docName", doctorName);
        return intent;
    }

    /**
     * Takes the class so a subclass can build its own start intent with the same extras that
     * onCreate and loadUrl read.
     */
    protected static Intent webIntent(Context context, Class<?> cls, String url, String title, boolean withUser) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("url", url);
        intent.putExtra("url_title", title);
        intent.putExtra("withUser", withUser);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setMode(MODE_LEFT_TITLE);
        setTitleText(getIntent().getStringExtra("url_title"));
        mWebView = (BridgeWebView) findViewById(R.id.web_view);
        mRefreshBtn = findViewById(R.id.refresh_btn);
        mRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(mUrl);
            }
        });
        mProgressBar = new SlowlyProgressBar((TextView) findViewById(R.id.progress_tv), getScreenWidth()).setViewHeight(2);
        // Clients and handlers are installed before the first load, so the first page can already
        // call them.
        setupWebView();
        loadUrl(getIntent().getStringExtra("url"));
    }

    private void setupWebView() {
        // JavaScript must be on for the bridge to work at all; DOM storage lets the pages use
        // localStorage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 加载失败时隐藏网页，显示刷新按钮
                boolean ok = mErrorCode == 0;
                mWebView.setVisibility(ok ? View.VISIBLE : View.GONE);
                mRefreshBtn.setVisibility(ok ? View.GONE : View.VISIBLE);
                // super runs after the visibility switch, so the bridge client still does its own
                // page-finished work.
                super.onPageFinished(view, url);
            }
        });
        // Receives page messages sent without a registered handler name.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.registerHandler("finishActivity", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The result code reaches the caller only if it started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }
        });
        mWebView.registerHandler("becomeBroker", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserManager.getInstance().updateUserInfo();
            }
        });
        mWebView.registerHandler("selectPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);
                    // Expects data such as {price: 30, balance: 25.5}, where 25.5 >= 30 is false,
                    // so the dialog marks the balance as too low. Malformed JSON or a missing
                    // field is only logged, and no dialog appears.
                    mPrice = (float) object.getDouble("price");
                    float balance = (float) object.getDouble("balance");
                    showPaymentDialog(balance >= mPrice, String.valueOf(balance));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = DoctorInfoActivity.getStartIntent(BridgeWebViewActivity.this, getIntent().getStringExtra("doctormainId"));
                // CLEAR_TOP removes any screens above an existing DoctorInfoActivity in the task
                // before it is shown, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从微信支付回来
        if (isCheckStatus) {
            isCheckStatus = false;
            checkPaymentStatus();
        }
    }

    private void showPaymentDialog(boolean enough, String balance) {
        new PaymentDialog(this, new PaymentDialog.PaymentClick() {
            @Override
            public void payClick(int payType) {
                // payType 0 is WeChat and 1 is Alipay; any other value is the balance option,
                // which first needs a payment password.
                if (payType == 0) {
                    postPayment(PayFreePhoneActivity.PAY_TYPE_WX, null);
                } else if (payType == 1) {
                    postPayment(PayFreePhoneActivity.PAY_TYPE_ALI, null);
                } else if (!UserManager.getInstance().isHasPayPwd()) {
                    // Without a password no order is placed; the user is sent to set one and must
                    // start the payment again.
                    showToast(R.string.red_packet_set_pay_pwd);
                    startActivity(new Intent(BridgeWebViewActivity.this, ResetPasswordActivity.class));
                } else {
                    PwdPayDialogHelper.showPwdDialog(BridgeWebViewActivity.this, getString(R.string.please_write_pwd), mPrice,
                            getIntent().getStringExtra("docName"), new PwdPayDialogHelper.PwdInputCallback() {
                                @Override
                                public void onInputFinish(String pwd) {
                                    postPayment(PayFreePhoneActivity.PAY_TYPE_BALANCE, pwd);
                                }
                            });
                }
            }

            @Override
            public void discountClick(boolean isChecked) {
            }
        }).showBalancePay().setBalanceEmpty(enough, balance).showDialog();
    }

    /**
     * 下广告订单，再按支付方式付款；余额支付下单即付
     */
    private void postPayment(final String payType, String payPwd) {
        // Stored before the request, so checkPaymentStatus reports the type that was actually
        // used.
        mPayType = payType;
        new AccountTask().postProductPaymentForAd(this, getIntent().getStringExtra("doctorId"), mPrice, payType, payPwd,
                new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.pay_waiting));
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        JsonObject order = bean.getAsJsonObject();
                        // The reply must contain prepayId; it is kept for the later status check
                        // whatever the payment type.
                        mPrepayId = order.get("prepayId").getAsString();
                        if (PayFreePhoneActivity.PAY_TYPE_WX.equals(payType)) {
                            isCheckStatus = true;
                            WXHelper.getInstance().pay(BridgeWebViewActivity.this, mPrepayId,
                                    order.get("timestamp").getAsString(), BridgeWebViewActivity.class.getName());
                        } else if (PayFreePhoneActivity.PAY_TYPE_ALI.equals(payType)) {
                            AlipayUtils.aliPay(BridgeWebViewActivity.this, mPrepayId, String.valueOf(mPrice),
                                    getIntent().getStringExtra("docName"), getIntent().getStringExtra("url_title"),
                                    APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mAliPayHandler);
                        } else {
                            // Any type other than WeChat or Alipay needs no further step, so the
                            // check runs at once.
                            checkPaymentStatus();
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the waiting dialog opened in
                        // onStart gets closed.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 支付结果由页面向服务器查询
     */
    private void checkPaymentStatus() {
        JsonObject object = new JsonObject();
        object.addProperty("prepayId", mPrepayId);
        object.addProperty("userId", UserManager.getInstance().getUserId());
        object.addProperty("token", UserManager.getInstance().getUserSessionToken());
        object.addProperty("payType", mPayType);
        // The page's answer is ignored here. Before any order, mPrepayId and mPayType are null and
        // are sent as JSON null values.
        mWebView.callHandler("checkPaymentStatus", object.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    protected void loadUrl(String url) {
        // The url is stored even when empty, so the refresh button retries the same address; an
        // empty one loads nothing.
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Cleared before each load, so an error from an earlier attempt does not hide a page that
        // now loads.
        mErrorCode = 0;
        if (getIntent().getBooleanExtra("withUser", false)) {
            Map<String, String> headers = new HashMap<>();
            headers.put("x-docchat-user-id", UserManager.getInstance().getUserId());
            headers.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
            // WebView sends these extra headers with this one request only; pages reached later
            // through links do not get them.
            mWebView.loadUrl(url, headers);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先后退
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mProgressBar.destroy();
        // The web view is destroyed explicitly, so its resources are released together with the
        // screen.
        mWebView.destroy();
        super.onDestroy();
    }
}
