/*
 * Hosts a JsBridge web page and drives a payment flow for it. onCreate reads the intent extras
 * into the url and ids, loads the page with user headers and registers the handlers the page
 * calls. The page's selectPayment call stores price, balance and trade text and opens a payment
 * chooser. Each payment choice orders through AccountTask.buyFreePhone, and postPaymentSucc hands
 * the returned prepayId to the matching pay helper or, for balance, straight to checkStatus.
 * prepayId, mPayType and isCheckStatus are shared with onResume, which re-runs checkStatus once
 * after a successful order; finish() is called only from finishWebActivity.
 */
package com.lorriza.docchat.zs.ui.jsview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.alipay.AlipayUtils;
import com.lorriza.docchat.zs.alipay.Result;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.PwdPayDialogHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.wallet.ResetPasswordActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.PaymentDialog;
import com.lorriza.docchat.zs.view.SlowlyProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class PayFreePhoneActivity extends BaseTopActivity {

    /**
     * Key that goTo goBackButton reads from the page's reply; only a true value closes the
     * activity.
     */
    private static final String ISCLOSE = "isClose";
    Bitmap bitmap;
    ProgressDialog mProgressDialog;
    @Bind(R.id.progress_tv)
    TextView mProgressTv;
    @Bind(R.id.refresh_btn)
    LinearLayout mRefreshBtn;
    @Bind(R.id.web_layout)
    RelativeLayout mWebLayout;
    /**
     * Last WebView error code, which onPageFinished reads to choose between the page and the
     * refresh button. Only loadUrl resets it, so after one error every later page finish keeps the
     * refresh button showing until a refresh reloads.
     */
    private int mErrorCode;
    private SlowlyProgressBar slowlyProgressBar;
    @Bind(R.id.web_view)
    BridgeWebView mWebView;
    private String mUrl;
    /**
     * True only after a page finished with no recorded error; OnBackFun uses it to choose between
     * asking the page and closing at once.
     */
    boolean loadSucc = false;
    private String doctorId;
    private boolean isRegister;
    private boolean isad = false;
    private Dialog mShareDialog;
    /**
     * Set by the share button tapped and read only when the image load completes, so it reflects
     * the last tap.
     */
    boolean isTimeLine;
    private String doctorMainId;

    private String payName;

    /**
     * One-shot flag set after an order is created; onResume clears it and calls checkStatus, so
     * coming back from an external payment screen reports the order to the page.
     */
    private boolean isCheckStatus;
    private String prepayId;
    public static final int SUCCESS_CODE = 0;
    public static final String PAY_TYPE_BALANCE = "sys_pay";
    public static final String PAY_TYPE_ALI = "ali_pay";
    public static final String PAY_TYPE_WX = "wx_pay";
    private String mPayType;
    /**
     * price, tradeDetail, tradeName and balance come from the page's selectPayment call and are
     * reused by every later order, retry and payment helper call.
     */
    private float price;
    private String tradeDetail;
    private String tradeName;
    private float balance;


    /**
     * Handles what == 1 messages whose obj is a result string for Result to parse; this handler is
     * passed to AlipayUtils.aliPay in postPaymentSucc.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1: {
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.getResultStatus();

                    // "9000" shows no toast, "8000" shows the pending toast, and any other status
                    // shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {


                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.showToast(PayFreePhoneActivity.this, R.string.recharge_pendding);

                    } else {
                        ToastUtil.showToast(PayFreePhoneActivity.this, R.string.recharge_failed);
                    }

                    break;
                }

                default:
                    break;
            }

        }

    };

    /**
     * Sets only "url"; because isRegister then defaults to false, handleIntent appends the current
     * user's query parameters.
     */
    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, PayFreePhoneActivity.class);
        intent.putExtra("url", url);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge_web_view);
        setMode(MODE_LEFT_TITLE);
        // Must run before setViewData, which loads mUrl as handleIntent filled and extended it.
        handleIntent();
        setTitleText("抢福利");
        setViewData();
        // Shown by onProgressChanged below 10 and dismissed above 95; it is cancelable, so the
        // user can close it early.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage("正在加载中...");
    }

    private void setViewData() {
        // Progress bar spanning the display width, fed by onProgressChanged; onClick destroys it
        // before calling this method again.
        slowlyProgressBar = new SlowlyProgressBar(mProgressTv, getWindowManager().getDefaultDisplay().getWidth()).setViewHeight(2);
        Map<String, String> map = new HashMap<>();

        // Stays "" when the package lookup fails, so the version header is sent empty rather than
        // left out.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Headers passed to WebView.loadUrl go with this request only, not with links the page
        // follows afterwards.
        map.put("x-docchat-user-id", UserManager.getInstance().getUserId());
        map.put("x-docchat-session-token", UserManager.getInstance().getUserSessionToken());
        map.put("x-docchat-app-version", versionName);

        loadUrl(mUrl, map);
        // Each call of this method, including the one from refresh, installs new clients and
        // registers all bridge handlers again.
        setupViewActions();

        // The page sends JSON with optional title, desc, url and img keys, and missing keys become
        // "". Empty data is ignored, and unparsable JSON is only logged, so no dialog appears.
        mWebView.registerHandler("shareChannels", new BridgeHandler() {

            @Override
            public void handler(String data,
                                CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    String title = "";
                    String desc = "";
                    String img = "";
                    String url = "";
                    try {
                        JSONObject object = new JSONObject(data);
                        if (object.has("title")) {
                            title = object.getString("title");
                        }
                        if (object.has("desc")) {
                            desc = object.getString("desc");
                        }
                        if (object.has("url")) {
                            url = object.getString("url");
                        }
                        if (object.has("img")) {
                            img = object.getString("img");
                        }
                        showWehatDialog(PayFreePhoneActivity.this, url, title, desc, img);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    private void setupViewActions() {
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Stored before onPageFinished runs for this load, so that callback sees the
                // error.
                mErrorCode = errorCode;
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadSucc = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A load with no error leaves mErrorCode at 0 and shows the page; any non-zero
                // code hides the WebView and shows refresh_btn.
                if (mErrorCode == SUCCESS_CODE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mRefreshBtn.setVisibility(View.GONE);
                    loadSucc = true;
                } else {
                    loadSucc = false;
                    mWebView.setVisibility(View.GONE);
                    mRefreshBtn.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }

        });

        // Answers bridge messages that arrive without a handler name.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.setProgress(newProgress);
                    // For example, progress 5 shows the dialog, 50 leaves it as it is and 100
                    // dismisses it; values from 10 to 95 never change it.
                    if (newProgress < 10) {
                        if (!mProgressDialog.isShowing())
                            mProgressDialog.show();
                    }
                    if (newProgress > 95) {
                        if (mProgressDialog.isShowing())
                            mProgressDialog.dismiss();
                    }

                }
            }

        });
        // Lets page scripts use localStorage and sessionStorage.
        mWebView.getSettings().setDomStorageEnabled(true);
        // price, tradeDetail, tradeName and balance are all required, and getDouble or getString
        // throws when one is missing. The exception is only logged, no dialog opens, and fields
        // assigned before the throw keep their new values. Example: price 30 with balance 12.5
        // calls showPaymentDialog(false, "12.5").
        mWebView.registerHandler("selectPayment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    price = (float) jsonObject.getDouble("price");
                    tradeDetail = jsonObject.getString("tradeDetail");
                    tradeName = jsonObject.getString("tradeName");
                    balance = (float) jsonObject.getDouble("balance");
                    showPaymentDialog(balance >= price, balance + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // This handler and the three below ignore data and never call function, so the page gets
        // no reply.
        mWebView.registerHandler("backCheck", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                startDoctorInfo();
            }
        });

        // Only asks UserManager to refresh the user info; the page stays open.
        mWebView.registerHandler("becomeBroker", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserManager.getInstance().updateUserInfo();
            }
        });

        mWebView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finishWebActivity();
            }
        });

        mWebView.registerHandler("finishActivity", new BridgeHandler() {

            @Override
            public void handler(String data,
                                CallBackFunction function) {
                finishWebActivity();
            }
        });

    }


    @Override
    public void clickLeftBtn() {
        OnBackFun();
    }


    /**
     * Resets loadSucc and mErrorCode before loading so that only this load's outcome decides what
     * onPageFinished shows. A null map loads without extra headers, and nothing happens when
     * mWebView is null.
     */
    private void loadUrl(String url, Map<String, String> map) {
        loadSucc = false;
        if (mWebView != null) {
            mErrorCode = SUCCESS_CODE;
            if (map != null) {
                mWebView.loadUrl(url, map);
            } else {
                mWebView.loadUrl(url);
            }

        }
    }

    private void handleIntent() {
        // Extras are read only when the intent carries a bundle; otherwise mUrl stays unset and no
        // download listener is installed.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("url"))) {
                mUrl = getIntent().getExtras().getString("url");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
            }

            if (!TextUtils.isEmpty(getIntent().getExtras().getString("doctormainId"))) {
                doctorMainId = getIntent().getExtras().getString("doctormainId");
            }

            if (!TextUtils.isEmpty(getIntent().getExtras().getString("mpayname"))) {
                payName = getIntent().getExtras().getString("mpayname");
            }
            isad = getIntent().getBooleanExtra("isad", false);
            doctorId = getIntent().getStringExtra("doctorId");
            isRegister = getIntent().getBooleanExtra("isRegister", false);
            // Parameters are appended with '&', which relies on mUrl already having a query
            // string, and empty values are skipped. Example: "page?a=1" with all three values set
            // becomes "page?a=1&phoneNum=P&userId=U&token=T".
            if (!isRegister) {
                User user = UserManager.getInstance().getCurrentUser();
                if (!StringUtil.isNullOrEmpty(user.getName())) {
                }
                if (!StringUtil.isNullOrEmpty(user.getPhoneNum())) {
                    mUrl += "&phoneNum=" + user.getPhoneNum();
                }
                if (!StringUtil.isNullOrEmpty(user.getId())) {
                    mUrl += "&userId=" + user.getId();
                }
                if (!StringUtil.isNullOrEmpty(user.getSessionToken())) {
                    mUrl += "&token=" + user.getSessionToken();
                }
            }
            // 链接设置下载代码
            mWebView.setDownloadListener(new DownloadListener() {
                // Downloads are not handled in-app; the url goes to an ACTION_VIEW intent so
                // another app opens it.
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Destroys the progress bar, detaches the WebView from mWebLayout before destroying it and
     * sets APIConstant.needLoadUser. It returns RESULT_OK on every path, including a plain back
     * press.
     */
    public void finishWebActivity() {
        if (slowlyProgressBar != null) {
            slowlyProgressBar.destroy();
            slowlyProgressBar = null;
        }
        mWebLayout.removeView(mWebView);
        mWebView.destroy();
        APIConstant.needLoadUser = true;
        setResult(RESULT_OK);
        finish();

    }


    /**
     * Refresh drops the old progress bar and reruns setViewData, which reloads mUrl with fresh
     * headers and reinstalls the clients and bridge handlers.
     */
    @OnClick(R.id.refresh_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                if (slowlyProgressBar != null) {
                    slowlyProgressBar.destroy();
                    slowlyProgressBar = null;
                }
                setViewData();
                break;
        }
    }

    /**
     * With no WebView or url, or a url matching none of the patterns, the activity closes at once.
     * On the three apply_doctor pages and on "advertising" pages, a failed load also closes it;
     * otherwise the page is asked over the bridge and its reply decides.
     */
    private void OnBackFun() {
        if (mWebView != null && mWebView.getUrl() != null) {

            if (mWebView.getUrl().toString().contains("apply_doctor/adviserWel.html")
                    || mWebView.getUrl().toString().contains("apply_doctor/newAdviser.html")
                    || mWebView.getUrl().toString().contains("apply_doctor/adviserModify.html")) {
                if (!loadSucc)
                    finishWebActivity();
                else {
                    // Both backButton and goBack are called, and each reply goes to goBackButton,
                    // so either one answering isClose true closes the activity.
                    mWebView.callHandler("backButton", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            goBackButton(data);
                        }
                    });
                    mWebView.callHandler("goBack", null, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            goBackButton(data);
                        }
                    });
                }
            } else if (mWebView.getUrl().toString().contains("advertising")) {
                if (!loadSucc) {
                    finishWebActivity();
                    return;
                }
                // The reply must be JSON with a boolean isPaySuc: true goes to startDoctorInfo and
                // false closes. An empty reply closes, while malformed JSON or a missing key is
                // logged and leaves the activity open.
                mWebView.callHandler("goBack", null, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                boolean flag = jsonObject.getBoolean("isPaySuc");
                                if (flag) {
                                    startDoctorInfo();
                                } else {
                                    finishWebActivity();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            finishWebActivity();
                        }
                    }
                });
            } else {
                finishWebActivity();
            }

        } else {
            finishWebActivity();
        }
    }

    /**
     * Closes only when data is JSON with isClose true. Empty data, a missing key, false or
     * unparsable JSON leave the page open, and parse errors are swallowed without logging.
     */
    private void goBackButton(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has(ISCLOSE)) {
                    boolean isClose = jsonObject.getBoolean(ISCLOSE);
                    if (isClose) {
                        finishWebActivity();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Builds a dialog pinned to the bottom of the screen from wechat_share_item_url; both share
     * buttons use one listener.
     */
    public void showWehatDialog(Context context, final String url, final String title, final String desc, final String img) {
        mShareDialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.wechat_share_item_url, null);
        mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShareDialog.setContentView(addView);
        mShareDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        p.width = context.getResources().getDisplayMetrics().widthPixels;    //宽度为屏幕宽度

        mShareDialog.getWindow().setAttributes(p);	//设置生效
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Example: tapping share_timeline sets isTimeLine to true before the image load
                // starts.
                switch (view.getId()) {

                    case R.id.share_friend:
                        isTimeLine = false;
                        break;

                    case R.id.share_timeline:
                        isTimeLine = true;
                        break;
                }
                // The image loads asynchronously and sharing happens only in onLoadingComplete,
                // after the dialog below is already dismissed. If the load fails,
                // SimpleImageLoadingListener's empty callbacks mean nothing is shared.
                ImageLoader.getInstance().loadImage(img, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        WXHelper.getInstance().shareWebPage(PayFreePhoneActivity.this, url, title, desc, loadedImage, isTimeLine);
                    }
                });
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                }

            }
        };
        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);
        mShareDialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; OnBackFun alone decides whether the activity
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackFun();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before checkStatus runs, so a later resume does not report the same order again.
        if (isCheckStatus) {
            isCheckStatus = false;
            checkStatus();
        }
    }

    /**
     * Sends prepayId, the current user id, the session token and mPayType, as left by the last
     * successful order, to the page's checkPaymentStatus handler.
     */
    private void checkStatus() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("prepayId", prepayId);
        jsonObject.addProperty("userId", UserManager.getInstance().getUserId());
        jsonObject.addProperty("token", UserManager.getInstance().getUserSessionToken());
        jsonObject.addProperty("payType", mPayType);
        mWebView.callHandler("checkPaymentStatus", jsonObject.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    /**
     * aboutEnoughMoney and the balance text go to setBalanceEmpty, and showBalancePay always
     * offers balance payment.
     */
    private void showPaymentDialog(boolean aboutEnoughMoney, String balance) {
        new PaymentDialog(this, new PaymentDialog.PaymentClick() {

            @Override
            public void payClick(int payType) {
                // Code 0 orders at once with the wx type and code 1 with the ali type. Code 2
                // needs a pay password: without one the set-password prompt opens and mPayType
                // stays unchanged; otherwise the password dialog collects it before ordering.
                switch (payType) {
                    case 0: {
                        mPayType = PAY_TYPE_WX;
                        postPayment();
                        break;
                    }
                    case 1: {
                        mPayType = PAY_TYPE_ALI;
                        postPayment();
                        break;
                    }
                    case 2: {
                        if (!UserManager.getInstance().getCurrentUser().isHasPayPwd()) {
                            showSetPwdDialog();
                        } else {
                            mPayType = PAY_TYPE_BALANCE;

                            showPwdDialog(price);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void discountClick(boolean isChecked) {

            }

        }).showBalancePay().setBalanceEmpty(aboutEnoughMoney, balance).showDialog();

    }

    /**
     * The positive button opens ResetPasswordActivity so the user can set a pay password; the
     * negative button only closes the prompt.
     */
    void showSetPwdDialog() {
        new CustomDialog(this).setTitle("设置支付密码")
                .setTitleSize(19)
                .setMessage("为了保障您的资金安全,首次使用余额支付时,需要先设置支付密码。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(PayFreePhoneActivity.this, ResetPasswordActivity.class));
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Orders with a null password for the wx and ali types, showing the progress dialog in onStart
     * and dismissing it in onFinish. onSuccess expects prepayId and timestamp in the reply, and on
     * failure the server message is toasted.
     */
    public void postPayment() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        new AccountTask().buyFreePhone(this, price, mPayType, null, new AsyncTaskListener<JsonElement>() {
            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.pay_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }


            @Override
            public void onSuccess(JsonElement bean) {
                // Setting isCheckStatus here makes onResume call checkStatus once the external
                // payment screen returns.
                prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                isCheckStatus = true;
                postPaymentSucc(mPayType, prepayId, timestamp);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(PayFreePhoneActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Acts only when doctorId is non-empty and passes doctorMainId as the "doctorid" extra.
     * CLEAR_TOP brings an existing DoctorInfoActivity in the task to the front, and then this
     * activity is torn down. With an empty doctorId nothing happens and the page stays open.
     */
    public void startDoctorInfo() {
        if (!StringUtil.isNullOrEmpty(doctorId)) {
            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("doctorid", doctorMainId);
            startActivity(intent);
            finishWebActivity();
        }
    }


    /**
     * Same order as postPayment but with the entered password. The dialog shows money while the
     * order uses the price field; the two match because every caller passes price.
     */
    private void showPwdDialog(float money) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        PwdPayDialogHelper.showPwdDialog(this, getString(R.string.please_write_pwd), money, "套餐付款", new PwdPayDialogHelper.PwdInputCallback() {
            @Override
            public void onInputFinish(String pwd) {
                new AccountTask().buyFreePhone(PayFreePhoneActivity.this, price, mPayType, pwd, new AsyncTaskListener<JsonElement>() {
                    @Override
                    public void onStart() {
                        progressDialog.setMessage(getString(R.string.pay_waiting));
                        progressDialog.show();
                        progressDialog.setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void onSuccess(JsonElement bean) {
                        prepayId = bean.getAsJsonObject().get("prepayId").getAsString();
                        long timestamp = bean.getAsJsonObject().get("timestamp").getAsLong();
                        isCheckStatus = true;
                        postPaymentSucc(mPayType, prepayId, timestamp);
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        showToast(bean.getMsg());
                        // Other failure codes only toast the message.
                        if (bean.getCode() == 1524) {//支付密码错误，请重试
                            postPaymentFail();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * The branch is chosen by substring match; the three type strings do not contain one another,
     * so one branch matches each type. Example: "ali_pay" with price 30 passes "30.0" to aliPay,
     * and results return through mHandler. "wx_pay" passes the timestamp as text and this class's
     * name, and "sys_pay" calls checkStatus at once, again on the next onResume.
     */
    public void postPaymentSucc(String mPayType, String prepayId, long timestamp) {
        this.prepayId = prepayId;
        isCheckStatus = true;
        if (mPayType.contains(PAY_TYPE_ALI)) {
            AlipayUtils.aliPay(PayFreePhoneActivity.this, prepayId, "" + price, tradeName, tradeDetail, APIConstant.ALIPAY_NOTIFY_URL_RECHARGE, mHandler);
        } else if (mPayType.contains(PAY_TYPE_WX)) {
            WXHelper.getInstance().pay(PayFreePhoneActivity.this, prepayId, timestamp + "", PayFreePhoneActivity.class.getName());
        } else if (mPayType.contains(PAY_TYPE_BALANCE)) {
            checkStatus();
        }
    }

    /**
     * "重试" reopens the password dialog with the stored price, and "忘记密码" opens
     * ResetPasswordActivity.
     */
    public void postPaymentFail() {
        new CustomDialog(this).setTitle("支付密码错误,请重试")
                .setNegativeButton("忘记密码", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(PayFreePhoneActivity.this, ResetPasswordActivity.class));
                        dialog.dismiss();
                    }
                }).setNegativeButtonColor(getResources().getColor(R.color.blue_call)).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPwdDialog(price);
                dialog.dismiss();
            }
        }).show();
    }

}
