/*
 * WeChat sharing and payment through one lazily created shared instance. retToWx must run before
 * any share or pay call, because sendReq uses the stored IWXAPI. Share calls wrap their content in
 * a WXMediaMessage and pass it through send to pick friend chat or Moments. Both share and pay
 * then go through sendReq, which checks that WeChat is installed and stamps a transaction id.
 */
package com.lorriza.docchat.zs.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.utils.MD5;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信分享与支付。结果由微信回到 wxapi.WXEntryActivity / WXPayEntryActivity。
 */
public class WXHelper {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
    /**
     * Used only to build the pay signature; it is never placed in a request field.
     */
    private static final String API_KEY = "YOUR_WX_API_KEY";
    /** 微信缩略图边长（px） */
    private static final int THUMB_SIZE = 150;

    private static WXHelper sInstance;
    /**
     * Stays null until retToWx is called, and each later call to retToWx replaces it.
     */
    private IWXAPI mWxApi;

    /**
     * Synchronized so that two threads racing on the first call still get a single instance.
     */
    public static synchronized WXHelper getInstance() {
        if (sInstance == null) sInstance = new WXHelper();
        return sInstance;
    }

    /** 应用启动时注册到微信 */
    public void retToWx(Context context) {
        // Registration has to happen before isWXAppInstalled or sendReq is called on this API
        // object.
        mWxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        mWxApi.registerApp(APP_ID);
    }

    public IWXAPI getWxApi() {
        return mWxApi;
    }

    /** 分享网页；thumb 为 null（图片没加载到）时用 defaultRes 的图 */
    public void shareWebPage(Context context, String url, String title, String desc, Bitmap thumb, int defaultRes, boolean isTimeline) {
        // BitmapFactory.decodeResource returns null when the resource can't be decoded. In that
        // case the share goes out with no thumbnail, because the overload below skips null thumbs.
        shareWebPage(context, url, title, desc, thumb != null ? thumb : BitmapFactory.decodeResource(context.getResources(), defaultRes), isTimeline);
    }

    /** 分享网页到好友（isTimeline 为 false）或朋友圈 */
    public void shareWebPage(Context context, String url, String title, String desc, Bitmap thumb, boolean isTimeline) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        // Always scaled to 150×150 whatever the source aspect ratio, so a 300×150 image is
        // squashed to a square.
        if (thumb != null) msg.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        send(context, "webpage", msg, isTimeline);
    }

    /** 分享整张图片，缩略图 thumbWidth×thumbHeight */
    public void shareWebImg(Context context, Bitmap bitmap, boolean isTimeline, int thumbWidth, int thumbHeight) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Math.max keeps both sides at 1 or more, since createScaledBitmap rejects sizes of zero
        // or less; a requested 0×80 becomes 1×80.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, Math.max(1, thumbWidth), Math.max(1, thumbHeight), true));
        send(context, "img", msg, isTimeline);
    }

    private void send(Context context, String type, WXMediaMessage msg, boolean isTimeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // false sends to a chat chosen by the user, true to Moments.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        sendReq(context, type, req);
    }

    /**
     * 微信支付：prepayId 由服务器下单得到。activityName 为支付成功后回到的页面（WXPayEntryActivity 读取）。
     */
    public void pay(Context context, String prepayId, String timeStamp, String activityName) {
        // Saved before the request is built, so it is already stored when the result activity
        // starts. It is saved even when sendReq then stops because WeChat is missing.
        SharedPreferencesManager.getInstance().setPayIntentActivity(activityName);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // A UUID string is 36 characters; removing its 4 hyphens leaves a 32-character hex nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // Passed through as given. The signature below uses this same string, so it must not
        // change after signing.
        req.timeStamp = timeStamp;
        // 参数按名字的字母序拼接，末尾加密钥，MD5 后大写
        req.sign = MD5.getStringMD5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=" + API_KEY).toUpperCase();
        // The sign covers appid, noncestr, package, partnerid, prepayid and timestamp. Changing
        // any of those fields after this line makes the signature invalid.
        sendReq(context, "pay", req);
    }

    private void sendReq(Context context, String type, BaseReq req) {
        // With no WeChat app, a toast is shown and nothing is sent, and the transaction field is
        // left unset.
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtil.showToast(context, R.string.wx_not_installed);
            return;
        }
        // The type prefix plus the current millisecond count gives ids like "webpage" followed by
        // digits. Requests of different types started in the same millisecond still differ.
        req.transaction = type + System.currentTimeMillis();
        mWxApi.sendReq(req);
    }
}
