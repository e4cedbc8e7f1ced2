/*
 * Login screen where the user enters an SMS auth code for a phone number passed in through
 * getStartIntent. On create it shows a tip with the number highlighted, disables the resend button
 * and starts a 60 second countdown, and registers an SMS content observer that is given the code
 * input field. Submit checks that a code was entered and calls AccountTask.login in auth-code mode
 * with a channel code from manifest meta-data; on success the user is stored in UserManager and
 * the screen closes. Resend requests a new code and restarts the countdown. onDestroy cancels the
 * timer and unregisters the observer.
 */
package com.lorriza.docchat.zs.ui.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.umeng.analytics.MobclickAgent;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.observer.SmsContentObserver;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.WebViewActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

public class LoginInputAuthcodeActivity extends BaseTopActivity {
    /**
     * The countdown lasts 60 000 ms and ticks every 1 000 ms, so the resend button stays disabled
     * for about a minute.
     */
    public static final int TOTAL_MILLI_SECONDS = 60 * 1000;
    public static final int INTERVAL_MILLI_SECONDS = 1000;
    /**
     * Key of the boolean extra; getStartIntent writes the same literal, and onCreate reads it
     * through this constant.
     */
    public static final String PHONE_OR_TELEPHONE = "PhoneOrTelephone";

    @Bind(R.id.tips)
    TextView mTipsTextView;
    @Bind(R.id.authcode)
    EditText mAuthCodeEditText;
    @Bind(R.id.get_authcode)
    TextView mGetAuthcodeBtn;
    @Bind(R.id.licence)
    TextView mLicenceTextView;
    @Bind(R.id.login_layout)
    LinearLayout mLoginLayout;


    /**
     * Drives the resend button: onTick rewrites its text every second and onFinish restores the
     * resend text and colour and enables it again.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(TOTAL_MILLI_SECONDS, INTERVAL_MILLI_SECONDS) {
        @Override
        public void onFinish() {
            mGetAuthcodeBtn.setText(getString(R.string.login_authcode_again));
            mGetAuthcodeBtn.setTextColor(getResources().getColor(R.color.text_blue));
            mGetAuthcodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds left decide how many leading characters get coloured: 45300 ms gives 45
            // and colours two characters, 9000 ms gives 9 and colours one.
            long secondUntilFinished = millisUntilFinished / INTERVAL_MILLI_SECONDS;
            int clickLength=secondUntilFinished<10?1:2;
            SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.login_authcode_countdown), secondUntilFinished));
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_call)), 0, clickLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mGetAuthcodeBtn.setText(builder);
        }
    };
    private String mPhoneNum;
    private boolean mIsTelephone;
    private SmsContentObserver smsContentObserver;

    /**
     * Both extras must be set here, because onCreate reads the phone number and the telephone flag
     * from them.
     */
    public static Intent getStartIntent(Context context, String phoneNum, boolean isTeleNum) {
        Intent intent = new Intent(context, LoginInputAuthcodeActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("PhoneOrTelephone", isTeleNum);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_input_authcode);

        setMode(MODE_LEFT_TITLE);
        setTitleText(R.string.code_use_code);

        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mIsTelephone= getIntent().getBooleanExtra(PHONE_OR_TELEPHONE, false);

        setTipsTextColor(mIsTelephone);

        // The button starts disabled and the countdown starts right away, so resending is possible
        // only after the first 60 seconds.
        mGetAuthcodeBtn.setEnabled(false);

        mCountDownTimer.start();

        setLicenceAction();

        // The observer gets the code field; it watches the SMS content URI and everything under it
        // (notifyForDescendants is true) until onDestroy unregisters it.
        smsContentObserver = new SmsContentObserver(this, new Handler(), mAuthCodeEditText);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired so it can time page sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setTipsTextColor() {
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.login_sendcode_tips), mPhoneNum));
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_call)), 2, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTextView.setText(builder);
    }

    private void setTipsTextColor(boolean isTeleNum){
        SpannableStringBuilder builder;
        if(isTeleNum)
            builder = new SpannableStringBuilder(String.format(getString(R.string.login_sendcode_tips), mPhoneNum));
        else
            builder = new SpannableStringBuilder(String.format(getString(R.string.login_send_phone_code_tips), StringUtil.addSeparator(mPhoneNum)));
        // The coloured range uses fixed offsets, characters 2 to 12 for a telephone tip and 7 to
        // 18 for a phone tip, so it stays correct only while the formatted text keeps the number
        // at those positions and lengths.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_call)), isTeleNum ? 2 : 7, isTeleNum ? 13 : 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsTextView.setText(builder);
    }

    @OnClick({R.id.submit, R.id.get_authcode, R.id.top_left})
    public void setOnClickListener(View view) {
        // Single click handler for the three bound views, chosen by view id.
        switch (view.getId()) {
            case R.id.submit:
                if (validateAuthcode()) {
                    // The trimmed code is sent together with the channel code read from the
                    // manifest.
                    login(mPhoneNum, mAuthCodeEditText.getText().toString().trim(), getChannelCode(this));
                }
                break;
            case R.id.top_left:
                finishActivity();
                break;
            case R.id.get_authcode:
                getAuthcode(mPhoneNum);
                break;
            default:
                break;
        }
    }

    /**
     * Only rejects a code that is empty after trimming; format and length are left to the server.
     */
    private boolean validateAuthcode() {
        boolean ok = true;
        String authcode = mAuthCodeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(authcode)) {
            ok = false;
            ToastUtil.showToast(this, R.string.tips_authcode_null);
        }
        return ok;
    }

    private void getAuthcode(String phoneNum) {
        // 请求期间及倒计时中禁止重复获取
        mGetAuthcodeBtn.setEnabled(false);
        // Success restarts the countdown, which keeps the button disabled until onFinish; failure
        // shows the message and enables it again at once.
        new AccountTask().getAuthCode(this, phoneNum, new AsyncTaskListener<JsonElement>() {

            @Override
            public void onSuccess(JsonElement bean) {
                mCountDownTimer.start();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(LoginInputAuthcodeActivity.this, bean.getMsg());
                mGetAuthcodeBtn.setEnabled(true);
            }
        });
    }

    private void login(String phoneNum, String authCode, String codeName) {
        // A new dialog for each login attempt: shown in onStart and dismissed in onFinish, with
        // any error from dismiss swallowed.
        final ProgressDialog progressDialog = new ProgressDialog(this);

        new AccountTask().login(this, phoneNum, authCode, "byAuthCode", codeName, new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                progressDialog.setMessage(getString(R.string.login_waiting));
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
            }

            @Override
            public void onSuccess(User bean) {
                // The user is stored before the screen closes.
                UserManager.getInstance().login(bean);
                finishActivity();
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                ToastUtil.showToast(LoginInputAuthcodeActivity.this, bean.getMsg());
            }

            @Override
            public void onFinish() {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void setLicenceAction() {
        // The clickable span runs from the end of the prompt to one character before the end, so
        // the trailing space is not part of the link: a 5-character prompt and 4-character item
        // give a 10-character string with a span covering characters 5 to 8.
        String promote = getString(R.string.login_licence_click);
        int promoteLength = promote.length();
        String promoteWithItem = promote + getString(R.string.login_licence_new) + " ";
        SpannableString sp = new SpannableString(promoteWithItem);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_call));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.getStartIntent(LoginInputAuthcodeActivity.this, getString(R.string.login_licence_title), APIConstant.CUSTOMER_LICENCE));
            }
        }, promoteLength, promoteWithItem.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mLicenceTextView.setText(sp);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        mLicenceTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first so no tick or finish callback touches the button while the
        // activity is being destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
        getContentResolver().unregisterContentObserver(smsContentObserver);
    }

    //隐藏软键盘
    public void finishActivity(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLoginLayout.getWindowToken(), 0);
        finish();
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data and falls back to "android" when it is missing.
     */
    public String getChannelCode(Context context){
        String channelCode = getMetaData(context, "UMENG_CHANNEL");
        if(channelCode == null){
            channelCode = "android";
        }
        return channelCode;
    }

    private String getMetaData(Context context, String metaKey) {
        ApplicationInfo ai = null;
        try {
            // Any exception, such as a missing package entry or a null metaData bundle, is
            // swallowed and leads to a null return.
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData.get(metaKey);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
        }
        return null;
    }
}
