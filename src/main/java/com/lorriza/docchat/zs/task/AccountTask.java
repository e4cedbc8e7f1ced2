/*
 * Turns each call to the app's server into one method that packs its arguments and hands them to
 * HttpHelper. GET and DELETE calls put their arguments into RequestParams, which go out as query
 * parameters. POST and PUT calls build a Gson JsonObject and send its string form as the body.
 * Every call passes HttpHelper an AsyncHttpListener that holds the Context, the type to parse the
 * reply into and the caller's AsyncTaskListener. Because every method is void, results reach the
 * caller only through that listener. Several calls read the logged-in user from UserManager, so a
 * user must be set before they run.
 */
package com.lorriza.docchat.zs.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.lorriza.docchat.zs.bean.AudioComment;
import com.lorriza.docchat.zs.bean.AudioCommentB;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioCommentOppo;
import com.lorriza.docchat.zs.bean.AudioEnding;
import com.lorriza.docchat.zs.bean.AudioList;
import com.lorriza.docchat.zs.bean.AudioMine;
import com.lorriza.docchat.zs.bean.AudioShare;
import com.lorriza.docchat.zs.bean.AudioTape;
import com.lorriza.docchat.zs.bean.BottleBean;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.CallHistory;
import com.lorriza.docchat.zs.bean.CallPrice;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.bean.ContactAdver;
import com.lorriza.docchat.zs.bean.Coupon;
import com.lorriza.docchat.zs.bean.CurCallPrice;
import com.lorriza.docchat.zs.bean.DocVoip;
import com.lorriza.docchat.zs.bean.ExclusiveDoctorOrder;
import com.lorriza.docchat.zs.bean.FansBean;
import com.lorriza.docchat.zs.bean.FreePhoneBack;
import com.lorriza.docchat.zs.bean.ImageSizeBean;
import com.lorriza.docchat.zs.bean.ListenDynamic;
import com.lorriza.docchat.zs.bean.MessageBean;
import com.lorriza.docchat.zs.bean.MusicBean;
import com.lorriza.docchat.zs.bean.MyCounts;
import com.lorriza.docchat.zs.bean.MyLeaveMsg;
import com.lorriza.docchat.zs.bean.PhoneCall;
import com.lorriza.docchat.zs.bean.RecordCall;
import com.lorriza.docchat.zs.bean.RecordDetail;
import com.lorriza.docchat.zs.bean.RedCountBean;
import com.lorriza.docchat.zs.bean.RelevantDocMsg;
import com.lorriza.docchat.zs.bean.SearchBean;
import com.lorriza.docchat.zs.bean.SearchDetail;
import com.lorriza.docchat.zs.bean.SharePics;
import com.lorriza.docchat.zs.bean.StoryBean;
import com.lorriza.docchat.zs.bean.UserPartInfo;
import com.lorriza.docchat.zs.bean.Wallet;
import com.lorriza.docchat.zs.bean.Withdraw;
import com.lorriza.docchat.zs.bean.WyToken;
import com.lorriza.docchat.zs.bean.setting;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncHttpListener;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.http.HttpHelper;
import com.lorriza.docchat.zs.utils.GsonUtils;
import com.lorriza.docchat.zs.utils.MD5Utils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.voip.utils.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields, so any instance can be shared or created per call. Each method's reply reaches
 * only the listener passed with that call.
 */
public class AccountTask {

    /**
     * 获取验证码
     *
     * @param cxt
     * @param phoneNum
     * @param taskListener
     */
    public void getAuthCode(Context cxt, String phoneNum, AsyncTaskListener<JsonElement> taskListener) {
        // The phone number goes out as a GET query parameter. The reply stays a raw JsonElement
        // for the caller to read.
        RequestParams params = new RequestParams();
        params.put("phoneNum", phoneNum);
        HttpHelper.get(cxt, APIConstant.GET_AUTHCODE, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 登录
     *
     * @param cxt
     * @param phoneNum
     * @param taskListener
     */
    public void login(Context cxt, String phoneNum, String authCode, String loginType, String codeName,
                      AsyncTaskListener<User> taskListener) {
        // Logs in with an SMS code, and the caller's codeName goes out under the key storeChannel.
        // loginPassword posts to the same LOGIN endpoint but sends password instead of authCode
        // and storeChannel.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("phoneNum", phoneNum);
        jsonParams.addProperty("authCode", authCode);
        jsonParams.addProperty("loginType", loginType);
        jsonParams.addProperty("storeChannel", codeName);
        HttpHelper.post(cxt, APIConstant.LOGIN, jsonParams.toString(), new AsyncHttpListener<User>(
                cxt, User.class, taskListener));
    }

    /**
     * 登录密码登录
     * @param cxt
     * @param phoneNum
     * @param password
     * @param loginType
     * @param taskListener
     */
    public void loginPassword(Context cxt, String phoneNum, String password, String loginType,
                      AsyncTaskListener<User> taskListener) {
        // Uses the same LOGIN endpoint as login, with password in place of authCode and no
        // storeChannel. The password is sent as given, while the pay passwords in this class are
        // MD5-hashed before sending.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNum", phoneNum);
        jsonObject.addProperty("password", password);
        jsonObject.addProperty("loginType", loginType);
        HttpHelper.post(cxt, APIConstant.LOGIN, jsonObject.toString(), new AsyncHttpListener<User>(
                cxt, User.class, taskListener));
    }


    /**
     * app 重置登录密码
     * @param cxt
     * @param phoneNum
     * @param authCode
     * @param password
     * @param taskListener
     */
    public void getNewPwdByCode(Context cxt, String phoneNum, String authCode, String password,
                              AsyncTaskListener<JsonElement> taskListener) {
        // Resets the login password with an SMS code via PUT. The new password is sent as given,
        // as in loginPassword, with no hashing here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNum", phoneNum);
        jsonObject.addProperty("authCode", authCode);
        jsonObject.addProperty("password", password);
        HttpHelper.put(cxt, APIConstant.SET_PASSWORD_CODE, jsonObject.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 退出登录
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void logout(Context cxt, String userId, AsyncTaskListener<JsonElement> taskListener) {
        // PUT whose body holds only userId. The reply stays raw JSON.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        HttpHelper.put(cxt, APIConstant.LOGOUT, jsonParams.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取用户信息
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void getUserInfo(Context cxt, String userId, AsyncTaskListener<User> taskListener) {
        // Parses the reply straight into the User entity. getUserInfoTest below sends the same
        // request but keeps the reply as a raw JsonElement.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_USER_INFO, params, new AsyncHttpListener<User>(
                cxt, User.class, taskListener));
    }

    /**
     * 获取用户信息
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void getUserInfoTest(Context cxt, String userId, AsyncTaskListener<JsonElement> taskListener) {
        // Sends the same endpoint and parameter as getUserInfo. Only the parse target differs, so
        // the caller must read the JSON itself.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_USER_INFO, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 更新用户信息
     *
     * @param cxt
     * @param userId
     * @param name
     * @param gender
     * @param taskListener
     */
    public void updateUserInfo(Context cxt, String userId, String name, String gender,
                               String password, String channelCode, AsyncTaskListener<User> taskListener) {
        // The gender argument goes out under the key sex. userId, name, sex and password are
        // always added. channelCode is added only when TextUtils.isEmpty reports it non-empty, so
        // a null or "" code leaves the key out.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("name", name);
        jsonParams.addProperty("sex", gender);
        jsonParams.addProperty("password", password);
        if (!TextUtils.isEmpty(channelCode))//传渠道码
            jsonParams.addProperty("channelCode", channelCode);
        HttpHelper.put(cxt, APIConstant.UPDATE_INFO, jsonParams.toString(), new AsyncHttpListener<User>(
                cxt, User.class, taskListener));
    }

    /**
     * Works like updateUserInfo but sends to INIT_INFO and puts no userId in the body. channelCode
     * follows the same rule: it is omitted when empty.
     */
    public void initUserInfo(Context cxt, String name, String gender, String password, String channelCode,
                             AsyncTaskListener<User> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("name", name);
        jsonParams.addProperty("sex", gender);
        jsonParams.addProperty("password", password);
        if (!TextUtils.isEmpty(channelCode))//传渠道码
            jsonParams.addProperty("channelCode", channelCode);
        HttpHelper.put(cxt, APIConstant.INIT_INFO, jsonParams.toString(), new AsyncHttpListener<User>(
                cxt, User.class, taskListener));
    }

    /**
     * 获取收藏的医生列表
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void getFavoriteDocs(Context cxt, String userId, AsyncTaskListener<List<User>> taskListener) {
        // The anonymous TypeToken subclass captures List<User> as a full generic Type, which a
        // class literal cannot express because of erasure. AsyncHttpListener uses it to parse the
        // reply array into User objects.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_FAVORITE_DOCS, params, new AsyncHttpListener<List<User>>(
                cxt, new TypeToken<List<User>>() {
        }.getType(), taskListener));
    }

    /**
     * 获取心情列表
     *
     * @param cxt
     * @param lastAudioCreatedAt
     * @param taskListener
     */
    public void getMyAudioList(Context cxt, String lastAudioCreatedAt,
                               AsyncTaskListener<ArrayList<AudioMine>> taskListener) {
        // The paging cursor lastAudioCreatedAt is passed as a string here. The element type for
        // the reply list again comes from a TypeToken.
        RequestParams params = new RequestParams();
        params.put("lastAudioCreatedAt", lastAudioCreatedAt);
        HttpHelper.get(cxt, APIConstant.GET_MY_AUDIO_LIST, params,
                new AsyncHttpListener<ArrayList<AudioMine>>(
                        cxt, new TypeToken<ArrayList<AudioMine>>() {
                }.getType(), taskListener));
    }

    /**
     * 删除我的心情
     *
     * @param cxt
     * @param audioId
     * @param taskListener
     */
    public void deleteAudioMine(Context cxt, String audioId, AsyncTaskListener<JsonElement> taskListener) {
        // Sent as a DELETE, with the audio id as a query parameter.
        RequestParams params = new RequestParams();
        params.add("audioId", audioId);
        HttpHelper.delete(cxt, APIConstant.DELETE_AUDIO, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 删除我的冒泡
     *
     * @param cxt
     * @param bubblingId
     * @param taskListener
     */
    public void deleteMyBubbling(Context cxt, String bubblingId, AsyncTaskListener<JsonElement> taskListener) {
        // The bubbling id goes out under the key audioCommentId to the audio-comment delete
        // endpoint. A bubbling is therefore deleted through the same call path as an audio
        // comment.
        RequestParams params = new RequestParams();
        params.add("audioCommentId", bubblingId);
        HttpHelper.delete(cxt, APIConstant.DELETE_AUDIO_COMMENT, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取我的冒泡列表
     *
     * @param cxt
     * @param lastAudioCreatedAt
     * @param taskListener
     */
    public void getMyBubblingList(Context cxt, String lastAudioCreatedAt,
                                  AsyncTaskListener<ArrayList<AudioCommentL>> taskListener) {
        RequestParams params = new RequestParams();
        // The cursor argument is sent under the key lastAudioCommentCreatedAt, not
        // lastAudioCreatedAt. The reply is a list of AudioCommentL.
        params.put("lastAudioCommentCreatedAt", lastAudioCreatedAt);
        HttpHelper.get(cxt, APIConstant.GET_MY_AUDIO_COMMENT_LIST, params,
                new AsyncHttpListener<ArrayList<AudioCommentL>>(
                        cxt, new TypeToken<ArrayList<AudioCommentL>>() {
                }.getType(), taskListener));
    }

    /**
     * 心情喵一下
     *
     * @param cxt
     * @param audioCommentId
     * @param taskListener
     */
    public void oppoAudioMoment(Context cxt, String audioCommentId,
                                AsyncTaskListener<AudioCommentOppo> taskListener) {
        // The body has the same one field as supportAudioMoment, but goes to a different endpoint.
        // The reply is parsed into AudioCommentOppo rather than left raw.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("audioCommentId", audioCommentId);
        HttpHelper.post(cxt, APIConstant.OPPO_AUDIO_MOMENT, jsonParams.toString(),
                new AsyncHttpListener<AudioCommentOppo>(
                        cxt, AudioCommentOppo.class, taskListener));
    }

    /**
     * 心情点赞
     *
     * @param cxt
     * @param audioCommentId
     * @param taskListener
     */
    public void supportAudioMoment(Context cxt, String audioCommentId,
                                   AsyncTaskListener<JsonElement> taskListener) {
        // POST with only audioCommentId. Success or failure reaches the listener as raw JSON.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("audioCommentId", audioCommentId);
        HttpHelper.post(cxt, APIConstant.SUPPORT_AUDIO_MOMENT, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(
                        cxt, JsonElement.class, taskListener));
    }

    /**
     * 发布心情回复
     *
     * @param cxt
     * @param audioId
     * @param content
     * @param taskListener
     */
    public void publishAudioComment(Context cxt, String audioId, String content,
                                    AsyncTaskListener<AudioCommentL> taskListener) {
        // Posts the reply text for one audio. The answer is parsed into AudioCommentL, the same
        // element type getMyBubblingList returns in a list.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("audioId", audioId);
        jsonParams.addProperty("content", content);
        HttpHelper.post(cxt, APIConstant.PUBLISH_AUDIO_COMMENT, jsonParams.toString(),
                new AsyncHttpListener<AudioCommentL>(
                        cxt, AudioCommentL.class, taskListener));
    }

    /**
     * 获取心情回复列表
     *
     * @param cxt
     * @param audioId
     * @param taskListener
     */
    public void getAudioCommentList(Context cxt, String audioId, long lastAudioCommentCreatedAt,
                                    AsyncTaskListener<AudioComment> taskListener) {
        // audioId picks the audio and the long cursor pages through its comments.
        // RequestParams.put turns the long into its text form for the query string.
        RequestParams params = new RequestParams();
        params.put("audioId", audioId);
        params.put("lastAudioCommentCreatedAt", lastAudioCommentCreatedAt);
        HttpHelper.get(cxt, APIConstant.GET_AUDIO_COMMENT_LIST, params,
                new AsyncHttpListener<AudioComment>(
                        cxt, AudioComment.class, taskListener));
    }

    /**
     * 获取爆谈异步(获取某一个回复的冒泡列表）
     *
     * @param cxt
     * @param audioCommentId
     * @param taskListener
     */
    public void getBurstCommentList(Context cxt, String audioCommentId, String burstUserId,
                                    AsyncTaskListener<AudioCommentB> taskListener) {
        // The comment id and burstUserId both go into the query. The reply is a single
        // AudioCommentB object, not a list.
        RequestParams params = new RequestParams();
        params.put("audioCommentId", audioCommentId);
        params.put("burstUserId", burstUserId);
        HttpHelper.get(cxt, APIConstant.GET_BURST_COMMENT_LIST, params,
                new AsyncHttpListener<AudioCommentB>(
                        cxt, AudioCommentB.class, taskListener));
    }

    /**
     * 获取我的wytoken
     *
     * @param cxt
     * @param taskListener
     */
    public void getMyToken(Context cxt, AsyncTaskListener<WyToken> taskListener) {
        // An empty RequestParams is passed, so no query fields are built here. getCallPrice passes
        // null instead.
        RequestParams params = new RequestParams();
        HttpHelper.get(cxt, APIConstant.GET_WY_TOKEN, params, new AsyncHttpListener<WyToken>(
                cxt, WyToken.class, taskListener));
    }

    /**
     * 设置我的网易云信状态
     *
     * @param cxt
     * @param status
     * @param taskListener
     */
    public void setWyStatus(Context cxt, String status, AsyncTaskListener<JsonElement> taskListener) {
        // Sends the status string verbatim in a PUT body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("status", status);
        HttpHelper.put(cxt, APIConstant.SET_WY_STATUS, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(
                        cxt, JsonElement.class, taskListener));
    }

    /**
     * Reports how a call ended. orderId, callId and endStatus are all put into the PUT body with
     * no emptiness check, unlike the optional fields in callPhone.
     */
    public void voipCallback(Context cxt, String orderId, String callId, String endStatus,
                             AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("orderId", orderId);
        jsonParams.addProperty("callId", callId);
        jsonParams.addProperty("endStatus", endStatus);
        HttpHelper.put(cxt, APIConstant.CALL_VOIP_BACK, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(
                        cxt, JsonElement.class, taskListener));
    }

    public void callPhone(Context cxt, String callType, String netStatus, String calleeId,
                          String calleePhoneNum, String calleeName, String deviceId, AsyncTaskListener<PhoneCall> taskListener) {
        // Needs a logged-in user: getCurrentUser() is dereferenced while the signature is built,
        // so a null current user throws NullPointerException before any request is made.
        JsonObject jsonParams = new JsonObject();
        // Milliseconds since the epoch as a decimal string, read once so the time field and the
        // signed text carry the same value. For example, time "123" with user id "45" signs the
        // MD5 of "12345" followed by the fixed key string.
        String currentTime = System.currentTimeMillis() + "";
        jsonParams.addProperty("callType", callType);
        jsonParams.addProperty("netStatus", netStatus);
        jsonParams.addProperty("time", currentTime);
        // 签名: md5(时间 + 当前用户Id + 签名密钥)
        jsonParams.addProperty("sign", MD5Utils.md5(currentTime
                + UserManager.getInstance().getCurrentUser().getId() + "YOUR_SIGN_SECRET"));
        // Each callee field and deviceId is added only when non-empty, so a missing value leaves
        // its key out instead of sending a blank. A call with only calleePhoneNum set sends
        // callType, netStatus, time, sign and that number.
        if (!TextUtils.isEmpty(calleeId)) {
            jsonParams.addProperty("calleeId", calleeId);
        }
        if (!TextUtils.isEmpty(calleePhoneNum)) {
            jsonParams.addProperty("calleePhoneNum", calleePhoneNum);
        }
        if (!TextUtils.isEmpty(calleeName)) {
            jsonParams.addProperty("calleeName", calleeName);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            jsonParams.addProperty("deviceId", deviceId);
        }
        HttpHelper.post(cxt, APIConstant.CALL_PHONE, jsonParams.toString(),
                new AsyncHttpListener<PhoneCall>(cxt, PhoneCall.class, taskListener));
    }

    /**
     * 根据myNum 收藏医生
     *
     * @param cxt
     * @param docChatNum
     * @param taskListener
     */
    public void favoriteDoc(Context cxt, String docChatNum, AsyncTaskListener<JsonElement> taskListener) {
        // Adds a favourite by docChatNum with PUT. cancelFavoriteDoc removes it by sending DELETE
        // to the same FAVORITE_DOC endpoint.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("docChatNum", docChatNum);
        HttpHelper.put(cxt, APIConstant.FAVORITE_DOC, jsonParams.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 依据 docChatNum，取消收藏。
     *
     * @param cxt
     * @param docChatNum
     * @param taskListener
     */
    public void cancelFavoriteDoc(Context cxt, String docChatNum, AsyncTaskListener<JsonElement> taskListener) {
        // DELETE on FAVORITE_DOC keyed by docChatNum. cancelMainFavoriteDoc uses the same endpoint
        // with a different key.
        RequestParams params = new RequestParams();
        params.put("docChatNum", docChatNum);
        HttpHelper.delete(cxt, APIConstant.FAVORITE_DOC, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 根据 id 取消收藏。
     *
     * @param cxt
     * @param docChatNum
     * @param taskListener
     */
    public void cancelMainFavoriteDoc(Context cxt, String docChatNum, AsyncTaskListener<JsonElement> taskListener) {
        // The argument is named docChatNum but is sent under the key id. The caller must therefore
        // pass the favourite's id here, not a chat number.
        RequestParams params = new RequestParams();
        params.put("id", docChatNum);
        HttpHelper.delete(cxt, APIConstant.FAVORITE_DOC, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 收藏多个医生
     *
     * @param cxt
     * @param userId
     * @param docIds
     * @param taskListener
     */
    public void favoriteDocs(Context cxt, String userId, List<String> docIds,
                             AsyncTaskListener<JsonElement> taskListener) {
        // Gson turns the id list into a JSON array nested in the body. For example, userId "u"
        // with ids ["a","b"] gives {"userId":"u","docIds":["a","b"]}.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.add("docIds", GsonUtils.getInstance().toJsonTree(docIds, new TypeToken<List<String>>() {
        }.getType()));
        HttpHelper.put(cxt, APIConstant.FAVORITE_DOCS, jsonParams.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取充值/消费 列表
     *
     * @param cxt
     * @param userId
     * @param bookmark
     * @param taskListener
     */
    public void getOrders(Context cxt, String userId, long bookmark, AsyncTaskListener<CallHistory> taskListener) {
        // bookmark is the paging cursor, sent as a long. The TypeToken wraps a non-generic class,
        // so it works the same as passing CallHistory.class.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("bookmark", bookmark);
        HttpHelper.get(cxt, APIConstant.GET_CALLS, params, new AsyncHttpListener<CallHistory>(
                cxt, new TypeToken<CallHistory>() {
        }.getType(), taskListener));
    }

    /**
     * 现金钱包
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void getWallet(Context cxt, String userId, AsyncTaskListener<Wallet> taskListener) {
        // The query carries only userId, and the reply is parsed into a Wallet.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_WALLET, params, new AsyncHttpListener<Wallet>(
                cxt, Wallet.class, taskListener));
    }

    /**
     * Passes null instead of RequestParams, so no query fields are built here. The reply parses
     * into CurCallPrice.
     */
    public void getCallPrice(Context cxt, AsyncTaskListener<CurCallPrice> taskListener) {
        HttpHelper.get(cxt, APIConstant.GET_CALL_PRICE, null, new AsyncHttpListener<CurCallPrice>(
                cxt, CurCallPrice.class, taskListener));
    }

    /**
     * 优惠卡券
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void getCoupons(Context cxt, String userId, AsyncTaskListener<List<Coupon>> taskListener) {
        // The reply is a JSON array of coupons. The TypeToken supplies List<Coupon> so each
        // element becomes a Coupon.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_COUPONS, params, new AsyncHttpListener<List<Coupon>>(
                cxt, new TypeToken<List<Coupon>>() {
        }.getType(), taskListener));
    }

    /**
     * 创建红包
     *
     * @param cxt
     * @param docId userId
     * @param price 金额
     * @param num   红包个数
     */
    public void createRedPacket(Context cxt, String docId, String payType, String payPwd, float price, int num,
                                AsyncTaskListener<JsonElement> taskListener) {
        // docId goes out under the key userId and num under totalCount. When a pay password is
        // given, it is MD5-hashed before it leaves the device; when it is null or empty the payPwd
        // key is left out.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", docId);
        jsonParams.addProperty("payType", payType);
        if (!StringUtil.isNullOrEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }
        // price goes out as a JSON number from the float, and num is the packet count from the
        // javadoc.
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("totalCount", num);
        HttpHelper.post(cxt, APIConstant.POST_CREATE_RED_PACKET, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取本地开机广告
     *
     * @param cxt
     * @param userId
     * @param taskListener
     */
    public void getShowAdvertise(Context cxt, String userId,
                                 AsyncTaskListener<ContactAdver> taskListener) {
        // GET with userId. The reply is a single ContactAdver object.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_SHOW_ADVERTISE, params,
                new AsyncHttpListener<ContactAdver>(
                        cxt, ContactAdver.class, taskListener));
    }

    /**
     * 获取prepayId据此查询红包状态 hongBaoId
     *
     * @param cxt
     * @param prepayId 预支付ID
     * @param type     支付类型
     */
    public void getHongBaoId(Context cxt, String prepayId, String type,
                             AsyncTaskListener<JsonElement> taskListener) {
        // The prepayId argument is sent under the key prepareId, together with the pay type, to
        // query the packet's status.
        RequestParams params = new RequestParams();
        params.put("prepareId", prepayId);
        params.put("type", type);
        HttpHelper.get(cxt, APIConstant.GET_HONGBAO_STATUS, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 取消红包
     *
     * @param cxt
     * @param hongBaoId
     * @param taskListener
     */
    public void cancelRedPacket(Context cxt, String hongBaoId, AsyncTaskListener<JsonElement> taskListener) {
        // Cancels by sending DELETE to the same endpoint that createRedPacket posts to. The packet
        // id goes out as the hongbaoId query parameter.
        RequestParams params = new RequestParams();
        params.put("hongbaoId", hongBaoId);
        HttpHelper.delete(cxt, APIConstant.POST_CREATE_RED_PACKET, params, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 设置/修改登录密码
     * @param cxt
     * @param userId
     * @param oldPassword
     * @param newPassword
     * @param taskListener
     */
    public void setOrChange(Context cxt, String userId, String oldPassword, String newPassword,
                             AsyncTaskListener<JsonElement> taskListener) {
        // The body carries oldPassword and the new password under the key password. Both are sent
        // as given, with no hashing here.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("oldPassword", oldPassword);
        jsonObject.addProperty("password", newPassword);
        HttpHelper.put(cxt, APIConstant.SET_CHANGE_PASSWORD, jsonObject.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 发布录音
     *
     * @param cxt
     * @param url
     * @param taskListener
     */
    public void publishRecord(Context cxt, String userId, String title, String url, long time, boolean isHide,
                              String cover, boolean isToMoment, String momentContent,
                              AsyncTaskListener<AudioTape> taskListener) {
        // The hidden flag, isToMoment and momentContent are always sent, and time goes out as a
        // long. The cover is added as img only when non-empty, so a missing cover leaves no img
        // key.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("title", title);
        jsonParams.addProperty("url", url);
        jsonParams.addProperty("time", time);
        jsonParams.addProperty("hidden", isHide);
        if (!TextUtils.isEmpty(cover))
            jsonParams.addProperty("img", cover);
        jsonParams.addProperty("isToMoment", isToMoment);
        jsonParams.addProperty("momentContent", momentContent);
        HttpHelper.post(cxt, APIConstant.PUBLISH_TAPE, jsonParams.toString(), new AsyncHttpListener<AudioTape>(
                cxt, AudioTape.class, taskListener));
    }

    /**
     * 发送 心情
     *
     * @param cxt
     * @param url
     * @param time
     * @param description
     * @param taskListener
     */
    public void publishRecordToFriend(Context cxt, String url, int time, String description,
                                      AsyncTaskListener<AudioShare> taskListener) {
        // The description goes out under the key title, and only when non-empty. url and the int
        // time are always present.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("url", url);
        jsonParams.addProperty("time", time);
        if (!TextUtils.isEmpty(description)) {
            jsonParams.addProperty("title", description);
        }
        HttpHelper.post(cxt, APIConstant.PUBLISH_TAPE_TO_FRIEND, jsonParams.toString(),
                new AsyncHttpListener<AudioShare>(cxt, AudioShare.class, taskListener));
    }

    /**
     * 给朋友打语音电话
     *
     * @param cxt
     * @param url
     * @param time
     * @param phoneNum
     * @param calleeId
     * @param taskListener
     */
    public void publishAudioToFriendInner(Context cxt, String url, int time, String phoneNum,
                                          String calleeId, String name, AsyncTaskListener<CallBean> taskListener) {
        // All three identifying fields are optional: phoneNum keeps its name, calleeId is sent as
        // userId and name as noteName. If all three are empty, the body holds only url and time.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("url", url);
        jsonParams.addProperty("time", time);
        if (!TextUtils.isEmpty(phoneNum)) {
            jsonParams.addProperty("phoneNum", phoneNum);
        }
        if (!TextUtils.isEmpty(calleeId)) {
            jsonParams.addProperty("userId", calleeId);
        }
        if (!TextUtils.isEmpty(name)) {
            jsonParams.addProperty("noteName", name);
        }

        HttpHelper.post(cxt, APIConstant.PUBLISH_TAPE_TO_OTHER, jsonParams.toString(),
                new AsyncHttpListener<CallBean>(cxt, CallBean.class, taskListener));
    }

    /**
     * 获取通话录音详情
     *
     * @param cxt
     * @param otherId            对方Id
     * @param lastOrderCreatedAt 上一条订单创建时间，为0时不传
     * @param taskListener
     */
    public void getCallRecordDetail(Context cxt, String otherId, long lastOrderCreatedAt,
                                    String phoneNum, String noteName,
                                    AsyncTaskListener<RecordDetail> taskListener) {
        // otherId, phoneNum and noteName always go into the query. A lastOrderCreatedAt of 0 marks
        // the first page and is left out. Any other value, such as 1500, is sent as
        // lastOrderCreatedAt=1500.
        RequestParams params = new RequestParams();
        params.put("otherId", otherId);
        if (0 != lastOrderCreatedAt) {
            params.put("lastOrderCreatedAt", lastOrderCreatedAt);
        }
        params.put("phoneNum", phoneNum);
        params.put("noteName", noteName);
        HttpHelper.get(cxt, APIConstant.GET_CALL_RECORD_DETAIL, params, new AsyncHttpListener<RecordDetail>(
                cxt, RecordDetail.class, taskListener));
    }

    /**
     * 更改 订单 未读状态为/已读
     *
     * @param cxt
     * @param onlyId
     * @param taskListener
     */
    public void updateOrderIsViewed(Context cxt, String onlyId, AsyncTaskListener<JsonElement> taskListener) {
        // Marks one order as viewed by putting its id in a PUT body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("id", onlyId);
        HttpHelper.put(cxt, APIConstant.UPDATE_ORDER_IS_VIEW, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(
                        cxt, JsonElement.class, taskListener));
    }

    /**
     * 根据 id 添加好友 或者 更新好友标记信息
     *
     * @param cxt
     * @param onlyId
     * @param taskListener
     */
    public void favoriteById(Context cxt, String onlyId, AsyncTaskListener<JsonElement> taskListener) {
        // The body holds only the id. Nothing here chooses between adding a friend and updating
        // the mark; the javadoc's two outcomes come from the endpoint.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("id", onlyId);
        HttpHelper.put(cxt, APIConstant.FAVORITE_BY_ID, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    public void delContacts(Context cxt, String otherId, AsyncTaskListener<JsonElement> taskListener) {
        // Removes a contact with PUT rather than DELETE, sending the other user's id in the body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("otherId", otherId);
        HttpHelper.put(cxt, APIConstant.DEL_CONTACTS, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * 播放好友通话界面中的录音
     *
     * @param cxt
     * @param audioId
     * @param taskListener
     */
    public void playFriendAudioInner(Context cxt, String audioId, AsyncTaskListener<JsonElement> taskListener) {
        // POST with the audio id only. The reply stays raw JSON.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("audioId", audioId);
        HttpHelper.post(cxt, APIConstant.PLAY_FRIEND_AUDIO_INNER, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(
                        cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取通话记录列表
     * @param cxt
     * @param lastTime
     * @param taskListener
     */
    public void getCallRecords(Context cxt, long lastTime,
                               AsyncTaskListener<ArrayList<RecordCall>> taskListener) {
        // The long cursor is sent as lastOrderCreatedAt. getAudioRecords uses the same key against
        // a different endpoint.
        RequestParams params = new RequestParams();
        params.put("lastOrderCreatedAt", lastTime);
        HttpHelper.get(cxt, APIConstant.GET_CALL_RECORDS, params,
                new AsyncHttpListener<ArrayList<RecordCall>>(
                        cxt, new TypeToken<ArrayList<RecordCall>>() {
                }.getType(), taskListener));
    }

    /**
     * Uses the same paging key as getCallRecords, but calls the audio-records endpoint and parses
     * each element as CallBean.
     */
    public void getAudioRecords(Context cxt, long lastTime, AsyncTaskListener<ArrayList<CallBean>
            > taskListener) {
        RequestParams params = new RequestParams();
        params.put("lastOrderCreatedAt", lastTime);
        HttpHelper.get(cxt, APIConstant.GET_CALL_AUDIO_RECORDS, params,
                new AsyncHttpListener<ArrayList<CallBean>>(
                        cxt, new TypeToken<ArrayList<CallBean>>() {
                }.getType(), taskListener));
    }

    /**
     * 捞一个
     *
     * @param cxt
     * @param taskListener
     */
    public void getOneBottle(Context cxt, AsyncTaskListener<BottleBean> taskListener) {
        // Empty parameters. Each call asks for one BottleBean.
        RequestParams params = new RequestParams();
        HttpHelper.get(cxt, APIConstant.GET_ONE_BOTTLE, params,
                new AsyncHttpListener<BottleBean>(
                        cxt, BottleBean.class, taskListener));
    }

    /**
     * 扔录音
     *
     * @param cxt
     * @param url
     * @param time
     * @param taskListener
     */
    public void publishBottle(Context cxt, String url, long time, AsyncTaskListener<BottleBean> taskListener) {
        // Posts url and time. The reply parses into a BottleBean, the same type getOneBottle
        // returns.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("url", url);
        jsonParams.addProperty("time", time);
        HttpHelper.post(cxt, APIConstant.PUBLISH_BOTTOLE, jsonParams.toString(),
                new AsyncHttpListener<BottleBean>(cxt, BottleBean.class, taskListener));
    }


    /**
     * 获取红色总数
     * 未查看 录音 数量 , 已查看 录音 , 系统消息 数量
     *
     * @param cxt
     * @param taskListener
     */
    public void getCallRecordsCount(Context cxt, AsyncTaskListener<ArrayList<RedCountBean>> taskListener) {
        // No parameters. The reply is parsed as a list of RedCountBean through a TypeToken.
        RequestParams params = new RequestParams();
        HttpHelper.get(cxt, APIConstant.GET_CALL_RECORDS_COUNT, params,
                new AsyncHttpListener<ArrayList<RedCountBean>>(cxt, new TypeToken<ArrayList<RedCountBean>>() {
                }.getType(), taskListener));
    }

    /**
     * 根据 对方PhoneNum 设置 name
     */
    public void favoriteByPhoneNum(Context cxt, String phoneNum, String name, AsyncTaskListener<JsonElement> taskListener) {
        // Sets the name for the contact identified by phone number, sent in a PUT body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("phoneNum", phoneNum);
        jsonParams.addProperty("name", name);
        HttpHelper.put(cxt, APIConstant.FAVORITE_BY_PHONE_NUM, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * 检查联系人中正在使用本应用的用户的接口
     */
    public void getContacts(Context cxt, ArrayList<String> allContacts, AsyncTaskListener<ArrayList<String>> taskListener) {
        // The contacts key is added only for a non-empty list. A null or empty list therefore
        // posts the body {} with no contacts field. The reply is a list of strings.
        JsonObject jsonParams = new JsonObject();
        if (allContacts != null && allContacts.size() > 0) {
            jsonParams.add("contacts", GsonUtils.getInstance().toJsonTree(allContacts, new TypeToken<List<String>>() {
            }.getType()));
        }
        HttpHelper.post(cxt, APIConstant.GET_ALL_CONTACTS, jsonParams.toString(),
                new AsyncHttpListener<ArrayList<String>>(cxt, new TypeToken<ArrayList<String>>() {
                }.getType(), taskListener));
    }

    /**
     * Builds the same body as getContacts but sends it with PUT to a different endpoint. A null or
     * empty list again gives the body {}.
     */
    public void getInstallContacts(Context cxt, ArrayList<String> allContacts, AsyncTaskListener<ArrayList<String>> taskListener) {
        JsonObject jsonParams = new JsonObject();
        if (allContacts != null && allContacts.size() > 0) {
            jsonParams.add("contacts", GsonUtils.getInstance().toJsonTree(allContacts, new TypeToken<List<String>>() {
            }.getType()));
        }
        HttpHelper.put(cxt, APIConstant.GET_ALL_CONTACTS_INSTALL, jsonParams.toString(),
                new AsyncHttpListener<ArrayList<String>>(cxt, new TypeToken<ArrayList<String>>() {
                }.getType(), taskListener));
    }

    /**
     * 根据 audioId，获取录音详情
     */
    public void getAudioInfo(Context cxt, String userId, String audioId, AsyncTaskListener<AudioTape> taskListener) {
        // Looks up the audio by audioId. getAudioInfoByRoomNum calls the same endpoint with the
        // key audioNum instead.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("audioId", audioId);
        HttpHelper.get(cxt, APIConstant.GET_AUDIO_INFO, params,
                new AsyncHttpListener<AudioTape>(cxt, AudioTape.class, taskListener));
    }

    /**
     * obtain about my account Data Such as audios ,store and share counts
     */
    public void getMyCounts(Context cxt, AsyncTaskListener<MyCounts> taskListener) {
        // No parameters. All counts come back in one MyCounts object.
        RequestParams params = new RequestParams();
        HttpHelper.get(cxt, APIConstant.GET_MY_COUNTS, params,
                new AsyncHttpListener<MyCounts>(cxt, MyCounts.class, taskListener));
    }

    /**
     * 根据 audioNum，获取录音详情
     */
    public void getAudioInfoByRoomNum(Context cxt, String userId, String audioId,
                                      AsyncTaskListener<AudioTape> taskListener) {
        // The argument is named audioId but is sent as audioNum. The caller must pass the audio
        // number here.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("audioNum", audioId);
        HttpHelper.get(cxt, APIConstant.GET_AUDIO_INFO, params,
                new AsyncHttpListener<AudioTape>(cxt, AudioTape.class, taskListener));
    }

    /**
     * 播放接口: 多次调用。同一个用户会已通话录音记录的历史的形式记录到录音播放记录里面
     */
    public void playAudio(Context cxt, String userId, String audioId,
                          AsyncTaskListener<AudioEnding> taskListener) {
        // Each call posts one play with userId and audioId, and repeated calls are not filtered
        // here. The reply is parsed as AudioEnding.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("audioId", audioId);
        HttpHelper.post(cxt, APIConstant.PLAY_AUDIO, jsonParams.toString(),
                new AsyncHttpListener<AudioEnding>(cxt, AudioEnding.class, taskListener));
    }

    /**
     * 拨打医生的电话，记录拨打电话的历史信息到拨打历史记录录音
     */
    public void callDoctor(Context cxt, String calleeId, String callWay, String deviceId,
                           AsyncTaskListener<DocVoip> taskListener) {
        // calleeId, callWay and deviceId are all sent with no emptiness checks. The reply is a
        // DocVoip.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("calleeId", calleeId);
        jsonParams.addProperty("callWay", callWay);
        jsonParams.addProperty("deviceId", deviceId);
        HttpHelper.post(cxt, APIConstant.CALL_DOCTOR, jsonParams.toString(),
                new AsyncHttpListener<DocVoip>(cxt, DocVoip.class, taskListener));
    }

    /**
     * Reaches the doctor by docChatNum rather than calleeId. usrId goes out as userId and type as
     * callWay, and the reply is a DocVoip like callDoctor's.
     */
    public void callDoctorByVoip(Context cxt, String usrId, String docChatNum, String deviceId, String type,
                                 AsyncTaskListener<DocVoip> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", usrId);
        jsonParams.addProperty("docChatNum", docChatNum);
        jsonParams.addProperty("deviceId", deviceId);
        jsonParams.addProperty("callWay", type);
        HttpHelper.post(cxt, APIConstant.CALL_DOCTORBYVOIP, jsonParams.toString(),
                new AsyncHttpListener<DocVoip>(cxt, DocVoip.class, taskListener));
    }

    /**
     * 转发医生更新到好友广场或者朋友圈。或者只发送给好友
     */
    public void shareDoctorTrace(Context cxt, String userId, String docId,
                                 boolean isTimeline, AsyncTaskListener<JsonElement> taskListener) {
        // The boolean isTimeline goes out as JSON true or false, alongside the two ids, in a PUT
        // body.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("docId", docId);
        jsonParams.addProperty("isTimeline", isTimeline);
        HttpHelper.put(cxt, APIConstant.SHARE_DOCTOR_TRACE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }


    /**
     * 充值
     */
    public void wxRecharge(Context cxt, String userId, float money,
                           AsyncTaskListener<JsonElement> taskListener) {
        // The amount goes out as a JSON number converted from the float.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("money", money);
        HttpHelper.post(cxt, APIConstant.WX_RECHARGE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取 新人免费通话券
     */
    public void getActivityCoupon(Context cxt, AsyncTaskListener<JsonElement> taskListener) {
        // No parameters are built. The reply stays raw JSON.
        HttpHelper.get(cxt, APIConstant.GET_ACTIVITY_COUPON, null, new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 直接搜索医生
     */
    public void getDoctorInfoById(Context cxt, String userId,
                                  AsyncTaskListener<User> taskListener) {
        // Delegates with needReInfo 0, so both overloads end in the same request.
        getDoctorInfoById(cxt, userId, 0, taskListener);
    }


    //得到医生信息，可选择是否包含推荐信息
    public void getDoctorInfoById(Context cxt, String userId, int needReInfo,
                                  AsyncTaskListener<User> taskListener) {
        RequestParams params = new RequestParams();
        // Logs the id at error level under the tag NIRVANA. Concatenating an empty string turns a
        // null id into the text "null", so Log is never handed null.
        Log.e("NIRVANA", userId + "");
        params.put("userId", userId);
        // needReInfo is sent as needRecommendInfo. The shorter overload always sends 0.
        params.put("needRecommendInfo", needReInfo);
        HttpHelper.get(cxt, APIConstant.GET_DOCTORINFO_BYID, params,
                new AsyncHttpListener<User>(cxt, User.class, taskListener));
    }

    /**
     * 获取对应医生的 公有信息 根据 docId
     */
    public void getPublicInfoByDocId(Context cxt, String userId,
                                     AsyncTaskListener<User> taskListener) {
        // Sends the same userId query as getDoctorInfoById, but to a different endpoint and
        // without the needRecommendInfo flag.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_HOME_PAGE_BYID, params,
                new AsyncHttpListener<User>(cxt, User.class, taskListener));
    }

    /**
     * 获取对应医生的 公有心情列表 根据 docId
     */
    public void getPublicAudioList(Context cxt, String userId,
                                   long lastAudioCreatedAt, AsyncTaskListener<ArrayList<AudioList>> taskListener) {
        RequestParams params = new RequestParams();
        // The cursor lastAudioCreatedAt is a long here, while getMyAudioList takes it as a string.
        // userId picks the doctor.
        params.put("lastAudioCreatedAt", lastAudioCreatedAt);
        params.put("userId", userId);
        HttpHelper.get(cxt, APIConstant.GET_HOME_PAGE_MORE_AUDIO, params,
                new AsyncHttpListener<ArrayList<AudioList>>(
                        cxt, new TypeToken<ArrayList<AudioList>>() {
                }.getType(), taskListener));
    }

    /**
     * 开通最专业
     */
    public void buyExclusiveDoctor(Context cxt, String docId, int payType,
                                   AsyncTaskListener<ExclusiveDoctorOrder> taskListener) {
        // payType is an int here, so it becomes a JSON number. The other payment methods in this
        // class send payType as a string.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("docId", docId);
        jsonParams.addProperty("payType", payType);
        HttpHelper.post(cxt, APIConstant.EXCLUSIVE_DOCTOR, jsonParams.toString(),
                new AsyncHttpListener<ExclusiveDoctorOrder>(cxt, ExclusiveDoctorOrder.class, taskListener));
    }

    /**
     * voip 失败的回调方法
     */
    public void postVoipFailCallBack(Context cxt, String postJson,
                                     AsyncTaskListener<JsonElement> taskListener) {
        // postJson becomes the request body unchanged, so the caller must build the whole JSON
        // string. postVoipFinish follows the same pattern for a different endpoint.
        HttpHelper.post(cxt, APIConstant.VOIP_FAIL_CALLBACK, postJson,
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * voip 结束的回调方法
     */
    public void postVoipFinish(Context cxt, String postJson,
                               AsyncTaskListener<JsonElement> taskListener) {
        // Works like postVoipFailCallBack: the caller-built JSON string is the body and nothing is
        // added here.
        HttpHelper.post(cxt, APIConstant.VOIP_FINFISH, postJson,
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * 点击表达
     */
    public void interestedExclusiveDoctor(Context cxt, String docId,
                                          AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // Posts only the doctor id. The reply stays raw JSON.
        jsonParams.addProperty("docId", docId);
        HttpHelper.post(cxt, APIConstant.INTERESTED_EXCLUSIVE_DOCTOR, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    public void updateAvator(Context cxt, String name, AsyncTaskListener<User> asyncTaskListener) {

        // Sets only the avatar field and hands the body to UpdateBaseInfo, which adds the current
        // user's id and sends the PUT to UPDATE_INFO.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("avatar", name);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    public void updateHomeBack(Context cxt, String url, AsyncTaskListener<User> asyncTaskListener) {
        // Follows the same single-field path as updateAvator, using the key backgroundImg.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("backgroundImg", url);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    public void updateCanSearched(Context cxt, boolean canSearched, AsyncTaskListener<User> asyncTaskListener) {
        JsonObject jsonParams = new JsonObject();
        // canSearched goes out as a JSON boolean through UpdateBaseInfo.
        jsonParams.addProperty("canSearched", canSearched);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    public void updateGender(Context cxt, String gender, AsyncTaskListener<User> asyncTaskListener) {
        JsonObject jsonParams = new JsonObject();
        // The gender goes under the key sex, as in updateUserInfo and initUserInfo.
        jsonParams.addProperty("sex", gender);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    /**
     * 修改咨询级别
     *
     * @param cxt
     * @param docId        医生Id
     * @param changeLevel  需要修改的类型
     * @param taskListener
     */
    public void putDocLevel(Context cxt, String docId, String changeLevel,
                            AsyncTaskListener<JsonElement> taskListener) {
        // docId is sent as userId and changeLevel as chargeLevel.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", docId);
        jsonParams.addProperty("chargeLevel", changeLevel);
        HttpHelper.put(cxt, APIConstant.PUT_CHANGE_LEVEL, jsonParams.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 点赞医生的动态
     *
     * @param cxt
     * @param momentId     动态Id
     * @param isZan        点赞状态
     * @param taskListener
     */
    public void putMomentZan(Context cxt, String momentId, boolean isZan,
                             AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("momentId", momentId);
        // isZan is sent as the boolean zanStatus, so this one call carries both the true and the
        // false state.
        jsonParams.addProperty("zanStatus", isZan);
        HttpHelper.put(cxt, APIConstant.PUT_DOCTORINFO_ZAN, jsonParams.toString(), new AsyncHttpListener<
                JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 标记 删除最近联系人
     *
     * @param cxt
     * @param orderId      订单Id
     * @param taskListener
     */
    public void putRemoveRecent(Context cxt, String orderId,
                                AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // Sends the order id, not a user id, to mark the recent contact removed.
        jsonParams.addProperty("orderId", orderId);
        HttpHelper.put(cxt, APIConstant.PUT_REMOVE_CALL_RECENT, jsonParams.toString(), new AsyncHttpListener<
                JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 标记 给医生转发医生动态
     *
     * @param cxt
     * @param momentId     消息Id
     * @param type         转发类型
     * @param taskListener
     */
    public void putMomentTransfer(Context cxt, String momentId, String type,
                                  AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("momentId", momentId);
        // The type argument is sent under the key sharedType.
        jsonParams.addProperty("sharedType", type);
        HttpHelper.put(cxt, APIConstant.PUT_MOMENT_TRANSFER, jsonParams.toString(), new AsyncHttpListener<
                JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    public void updateChannelCode(Context cxt, String channelCode, AsyncTaskListener<User> asyncTaskListener) {
        JsonObject jsonParams = new JsonObject();
        // channelCode is sent even when empty, unlike updateUserInfo, which leaves out empty
        // codes.
        jsonParams.addProperty("channelCode", channelCode);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    public void updateProfile(Context cxt, String mProfile, AsyncTaskListener<User> asyncTaskListener) {
        JsonObject jsonParams = new JsonObject();
        // The profile text goes through UpdateBaseInfo, which adds the user id.
        jsonParams.addProperty("profile", mProfile);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    public void updateName(Context cxt, String mName, AsyncTaskListener<User> asyncTaskListener) {
        JsonObject jsonParams = new JsonObject();
        // Sends only name through UpdateBaseInfo. updateUserInfo sends name together with sex and
        // password.
        jsonParams.addProperty("name", mName);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    public void updateHidenNum(Context cxt, boolean isHiden, AsyncTaskListener<User> asyncTaskListener) {
        JsonObject jsonParams = new JsonObject();
        // The isHiden flag goes out as the boolean hiddenPhoneNum.
        jsonParams.addProperty("hiddenPhoneNum", isHiden);
        UpdateBaseInfo(cxt, jsonParams, asyncTaskListener);
    }

    // 为当前用户提交单项资料修改
    private void UpdateBaseInfo(Context cxt, JsonObject jsonParams, AsyncTaskListener<User> asyncTaskListener) {
        // Shared by the single-field update methods. It adds the current user's id from
        // UserManager to the body they built, so those callers do not pass it, then sends the PUT
        // to UPDATE_INFO. Because userId is added last, any userId a caller had set is replaced by
        // the current user's.
        jsonParams.addProperty("userId", UserManager.getInstance().getUserId());
        HttpHelper.put(cxt, APIConstant.UPDATE_INFO, jsonParams.toString(), new AsyncHttpListener<User>(
                cxt, User.class, asyncTaskListener));

    }

    /**
     * 新版更新用户信息
     */
    public void updateAvator(Context cxt, String userId, String avatarUri, AsyncTaskListener<User> asyncTaskListener) {
        // Overload of updateAvator that takes the user id from the caller instead of UserManager,
        // and builds and sends the PUT itself.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("avatar", avatarUri);
        HttpHelper.put(cxt, APIConstant.UPDATE_INFO, jsonParams.toString(), new AsyncHttpListener<User>(
                cxt, User.class, asyncTaskListener));
    }

    /**
     * 意见反馈
     */
    public void feedBack(Context cxt, String content, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // Posts only the feedback text.
        jsonParams.addProperty("content", content);
        HttpHelper.post(cxt, APIConstant.POST_FEED, jsonParams.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 获取充值金额列表
     *
     * @param context
     * @param taskListener
     */
    public void getRecharge(Context context, AsyncTaskListener<JsonElement> taskListener) {
        // No parameters. The amount list comes back as raw JSON for the caller to read.
        HttpHelper.get(context, APIConstant.GET_RECHARGE_LIST, null, new AsyncHttpListener<JsonElement>(
                context, JsonElement.class, taskListener));
    }

    /**
     * 获取评论订单信息
     *
     * @param context
     * @param userId
     * @param orderId
     * @param taskListener
     */
    public void getCommentOrder(Context context, String userId, String orderId,
                                AsyncTaskListener<CommentOrder> taskListener) {
        RequestParams params = new RequestParams();
        // Both ids go into the query. The reply is a single CommentOrder.
        params.put("userId", userId);
        params.put("orderId", orderId);
        HttpHelper.get(context, APIConstant.GET_COMMENT_ORDER_BYID, params,
                new AsyncHttpListener<CommentOrder>(context, CommentOrder.class, taskListener));
    }

    /**
     * 分页获取医生的评论
     *
     * @param context
     * @param docId
     */
    public void getCommentsInfo(Context context, String docId, int pagenum, int pagesize,
                                AsyncTaskListener<JsonElement> taskListener) {
        RequestParams params = new RequestParams();
        // docId is sent as doctorId, and pagenum and pagesize become pageNum and pageSize.
        params.put("doctorId", docId);
        params.put("pageNum", pagenum);
        params.put("pageSize", pagesize);
        HttpHelper.get(context, APIConstant.GET_COMMENTSINFO, params, new AsyncHttpListener<JsonElement>(context,
                JsonElement.class, taskListener));
    }

    /**
     * 提交评论
     *
     * @param context
     * @param postJson
     * @param taskListener
     */
    public void postCommentOrder(Context context, JsonObject postJson, AsyncTaskListener<JsonElement> taskListener) {
        // Serializes the caller's JsonObject as the body. Nothing is added here.
        HttpHelper.post(context, APIConstant.POST_COMMENT_ORDER, postJson.toString(), new AsyncHttpListener<JsonElement>(
                context, JsonElement.class, taskListener));
    }

    /**
     * 获取相关医生信息
     *
     * @param context
     * @param userId
     * @param taskListener
     */
    public void getRelevantDocMsg(Context context, String userId,
                                  AsyncTaskListener<List<RelevantDocMsg>> taskListener) {
        // Parses the array reply into RelevantDocMsg objects through a TypeToken.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpHelper.get(context, APIConstant.RELEVANT_DOC_INFO, params,
                new AsyncHttpListener<List<RelevantDocMsg>>(context,
                        new TypeToken<List<RelevantDocMsg>>() {
                        }.getType(), taskListener));
    }

    /**
     * 发布事故或者电台
     *
     * @param cxt
     * @param taskListener
     */
    public void publishStory(Context cxt, List<String> images, List<Integer> storyTime,
                             String coverImg, float coverRatio, String soundStory, long soundStoryTime,
                             String soundBackground, String title, ImageSizeBean coverImageSize,
                             List<ImageSizeBean> imagesSize,
                             AsyncTaskListener<StoryBean> taskListener) {
        JsonObject jsonParams = new JsonObject();

        // images and storyTime become JSON arrays only when non-empty, and storyTime goes out
        // under the key startTime. coverImageSize is read without a null check below, so it must
        // be non-null or getH throws.
        if (null != images && images.size() > 0) {
            jsonParams.add("images", GsonUtils.getInstance().toJsonTree(images, new TypeToken<List<String>>() {
            }.getType()));

        }
        if (null != storyTime && storyTime.size() > 0) {
            jsonParams.add("startTime", GsonUtils.getInstance().toJsonTree(storyTime, new TypeToken<List<Integer>>() {
            }.getType()));
        }
        // The cover, sound and title fields are always added: coverRatio as a float, and
        // soundStoryTime as a long under time.
        jsonParams.addProperty("coverImg", coverImg);
        jsonParams.addProperty("coverRatio", coverRatio);
        jsonParams.addProperty("soundStory", soundStory);
        jsonParams.addProperty("time", soundStoryTime);
        jsonParams.addProperty("soundBackground", soundBackground);
        jsonParams.addProperty("title", title);

        // The cover size is nested as its own object. For example, height 640 and width 480 give
        // "coverSize":{"h":640,"w":480}.
        JsonObject s = new JsonObject();
        s.addProperty("h", coverImageSize.getH());
        s.addProperty("w", coverImageSize.getW());

        jsonParams.add("coverSize", s);

        // When present, Gson serializes each ImageSizeBean in the list by its fields into the
        // imagesSize array.
        if (null != imagesSize && imagesSize.size() > 0) {
            jsonParams.add("imagesSize", GsonUtils.getInstance().toJsonTree(imagesSize, new TypeToken<List<ImageSizeBean>>() {
            }.getType()));
        }

        HttpHelper.post(cxt, APIConstant.PUBLISH_STORYS, jsonParams.toString(),
                new AsyncHttpListener<StoryBean>(cxt, StoryBean.class, taskListener));
    }

    /**
     * 获取事故列表
     *
     * @param context
     * @param userId
     * @param lastOrderCreatedAt
     * @param taskListener
     */
    public void getStorys(Context context, String userId, long lastOrderCreatedAt,
                          AsyncTaskListener<List<StoryBean>> taskListener) {
        RequestParams params = new RequestParams();

        // userId is left out when null or empty, while the cursor lastOrderCreatedAt is always
        // sent.
        if (!StringUtil.isNullOrEmpty(userId)) {
            params.put("userId", userId);
        }
        params.put("lastOrderCreatedAt", lastOrderCreatedAt);
        HttpHelper.get(context, APIConstant.GET_ALL_STORYS, params,
                new AsyncHttpListener<List<StoryBean>>(context, new TypeToken<List<StoryBean>>() {
                }.getType(), taskListener));
    }

    /**
     * 获取事故详情或者电台详情
     *
     * @param context
     * @param userId
     * @param taskListener
     */
    public void getOneStory(Context context, String userId,
                            AsyncTaskListener<StoryBean> taskListener) {
        RequestParams params = new RequestParams();
        // The id goes out under the key userId. The reply is a single StoryBean.
        params.put("userId", userId);
        HttpHelper.get(context, APIConstant.GET_ONE_STORYS, params,
                new AsyncHttpListener<StoryBean>(context, StoryBean.class, taskListener));
    }


    /**
     * 获取音乐列表
     *
     * @param context
     * @param taskListener
     */
    public void getMusics(Context context,
                          AsyncTaskListener<List<MusicBean>> taskListener) {
        RequestParams params = new RequestParams();
        // Empty parameters. The reply is a list of MusicBean.
        HttpHelper.get(context, APIConstant.GET_ALL_MUSICS, params,
                new AsyncHttpListener<List<MusicBean>>(context, new TypeToken<List<MusicBean>>() {
                }.getType(), taskListener));
    }

    /**
     * 分享 给 开机页面的信息
     *
     * @param context
     * @param storyId      需要分享的信息的Id
     * @param taskListener
     */
    public void shareToPlat(Context context, String storyId, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // The story id is sent under the key id in a PUT body.
        jsonParams.addProperty("id", storyId);
        HttpHelper.put(context, APIConstant.SHARE_TO_STORYS, jsonParams.toString(), new
                AsyncHttpListener<JsonElement>(
                context, JsonElement.class, taskListener));
    }

    /**
     * 获取备用医生 推荐
     *
     * @param cxt
     * @param taskListener
     */
    public void getBackUpDocs(Context cxt, String url, int pageNum, int pageSize, AsyncTaskListener<List<User>> taskListener) {
        // The caller supplies the endpoint url. This one method therefore serves any list endpoint
        // that takes pageNum and pageSize and returns users.
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(cxt, url, params, new AsyncHttpListener<List<User>>(
                cxt, new TypeToken<List<User>>() {
        }.getType(), taskListener));
    }

    /**
     * 修改医生推送屏蔽的状态
     *
     * @param cxt
     * @param blockUserId  医生的用户Id
     * @param isBlocked    是否屏蔽
     * @param taskListener
     */
    public void getDocPushState(Context cxt, String blockUserId, boolean isBlocked,
                                AsyncTaskListener<JsonElement> taskListener) {
        // Writes the block state via PUT rather than reading it, sending blockUserId with the
        // boolean isBlocked.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("blockUserId", blockUserId);
        jsonParams.addProperty("isBlocked", isBlocked);
        HttpHelper.put(cxt, APIConstant.PUT_DOC_PUSH_STATE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * 生成 牵线ID
     *
     * @param cxt
     * @param price        服务价格
     * @param doctorId     接下牵线单子的医生ID
     * @param taskListener
     */
    public void postPayment(Context cxt, String doctorId, float price, String payType,
                            AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // doctorId,price,payType

        jsonParams.addProperty("doctorId", doctorId);
        // Only doctorId, price and payType are sent. Unlike postProductPayment, this call has no
        // password and no optional product fields.
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        HttpHelper.post(cxt, APIConstant.POST_PAYMENT, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }


    /**
     * 用户购买免费电话
     *
     * @param cxt
     * @param price        服务价格
     * @param taskListener
     */
    public void buyFreePhone(Context cxt, float price, String payType, String payPwd,
                             AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // price and payType are always sent. payPwd is added only when given, and then MD5-hashed.
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        if (!StringUtil.isNullOrEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }
        HttpHelper.post(cxt, APIConstant.POST_PRODUCT_BUY_FREE_PHONE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));

    }

    /**
     * 生成 商品Id
     *
     * @param cxt
     * @param price         服务价格
     * @param doctorId      医生ID
     * @param payType       支付方式
     * @param productCode   商品编码
     * @param memo          备注
     * @param productId     商品Id
     * @param payPwd        payPwd
     * @param couponId      couponId
     * @param taskListener  回调 orderId
     * @param type          类型
     */
    public void postProductPayment(Context cxt, String doctorId, float price, String payType,
                                   String productCode, String memo, String payPwd, String couponId, String type,
                                   String productId, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // doctorId,price,payType
        jsonParams.addProperty("doctorId", doctorId);
        // doctorId, price and payType are always sent. The parameter order is payPwd, couponId,
        // type, productId, which differs from the javadoc order, so positional arguments must
        // follow the signature.
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);
        // Each remaining field is added only when non-empty, and payPwd is hashed first. For
        // example, productCode "A", couponId "" and the rest null give a body of doctorId, price,
        // payType and productCode only.
        if (!StringUtil.isNullOrEmpty(productCode)) {
            jsonParams.addProperty("productCode", productCode);
        }
        if (!StringUtil.isNullOrEmpty(memo)) {
            jsonParams.addProperty("memo", memo);
        }
        if (!StringUtil.isNullOrEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }
        if (!StringUtil.isNullOrEmpty(couponId)) {
            jsonParams.addProperty("couponId", couponId);
        }
        if (!StringUtil.isNullOrEmpty(type)) {
            jsonParams.addProperty("type", type);
        }
        if (!StringUtil.isNullOrEmpty(productId)) {
            jsonParams.addProperty("productId", productId);
        }
        HttpHelper.post(cxt, APIConstant.POST_PRODUCT_PAYMENT, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }

    /**
     * A reduced form of postProductPayment that posts to POST_ORDER_ID. It sends the same three
     * fixed fields, plus the hashed pay password when given, and none of the product fields.
     */
    public void postProductPaymentForAd(Context cxt, String doctorId, float price, String payType,
                                        String payPwd, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // doctorId,price,payType
        jsonParams.addProperty("doctorId", doctorId);
        jsonParams.addProperty("price", price);
        jsonParams.addProperty("payType", payType);

        if (!StringUtil.isNullOrEmpty(payPwd)) {
            jsonParams.addProperty("payPwd", MD5.getStringMD5(payPwd));
        }

        HttpHelper.post(cxt, APIConstant.POST_ORDER_ID, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }


    /**
     * 开关线上
     */
    public void switchOnline(Context cxt, String userId, boolean isOnline,
                             AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        // userId and the boolean isOnline go into a PUT body.
        jsonParams.addProperty("isOnline", isOnline);
        HttpHelper.put(cxt, APIConstant.SWITCH_ONLINE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(cxt, JsonElement.class, taskListener));
    }


    /**
     * 更新备注
     *
     * @param cxt
     * @param userId
     * @param remarks
     * @param moreRemarks
     * @param pics
     * @param taskListener
     */
    public void updateRemarks(Context cxt, String userId, String remarks, String moreRemarks,
                              List<String> pics, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jb = new JsonObject();
        jb.addProperty("userId", userId);
        jb.addProperty("noteName", remarks);
        // noteName is always sent, and desc is always present too, as "" when moreRemarks is null
        // or empty. pics becomes a JSON array only when non-empty.
        jb.addProperty("desc", TextUtils.isEmpty(moreRemarks) ? "" : moreRemarks);
        if (null != pics && pics.size() > 0) {
            jb.add("pics", GsonUtils.getInstance().toJsonTree(pics, new TypeToken<List<String>>() {
            }.getType()));
        }

        HttpHelper.post(cxt, APIConstant.UPLOAD_CUSTOM_NOTE, jb.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }

    /**
     * 更新 自动回复
     *
     * @param cxt
     * @param message
     * @param pics
     * @param taskListener
     */
    public void updateMessage(Context cxt, String message, List<String> pics, String hongbao, String charge,
                              String audioId, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jb = new JsonObject();
        // message2Customer and audioId are optional and added only when non-empty. hongbao and
        // recommendedUser are always sent, and the charge argument goes out as recommendedUser.
        if (!StringUtil.isNullOrEmpty(message))
            jb.addProperty("message2Customer", message);

        if (null != pics && pics.size() > 0) {
            jb.add("pics", GsonUtils.getInstance().toJsonTree
                    (pics, new TypeToken<List<String>>() {
                    }.getType()));
        }

        jb.addProperty("hongbao", hongbao);
        jb.addProperty("recommendedUser", charge);
        if (!StringUtil.isNullOrEmpty(audioId)) {
            jb.addProperty("audioId", audioId);
        }

        HttpHelper.post(cxt, APIConstant.UPDATE_DOCTOR_MESSAGE, jb.toString(), new AsyncHttpListener<JsonElement>(
                cxt, JsonElement.class, taskListener));
    }


    /**
     * 获取全部粉丝列表
     *
     * @param context
     * @param userId
     * @param pageNum
     * @param pageSize
     * @param taskListener
     */
    public void getAllCustomer(Context context, String userId, int pageNum, int pageSize,
                               AsyncTaskListener<FansBean> taskListener) {
        // The query holds userId with page number and size. The reply is one FansBean.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(context, APIConstant.GET_ALL_CUSTOMER, params,
                new AsyncHttpListener<FansBean>(context, FansBean.class, taskListener));
    }


    /**
     * 获取私有信息
     *
     * @param context
     * @param taskListener
     */
    public void getPrivateInfoById(Context context,
                                   AsyncTaskListener<User> taskListener) {
        // No parameters are built, and nothing here picks which user's private info is returned.
        HttpHelper.get(context, APIConstant.PRIVATE_INFO, null,
                new AsyncHttpListener<User>(context, User.class, taskListener));
    }

    /**
     * set pay pwd
     *
     * @param context
     * @param mPhoneNum
     * @param mAuthCode
     * @param mPayPwd
     * @param taskListener
     */
    public void putPayPwd(Context context, String mPhoneNum, String mAuthCode, String mPayPwd,
                          AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("authCode", mAuthCode);
        jsonParams.addProperty("phoneNum", mPhoneNum);
        // Unlike the optional pay passwords elsewhere, this one is hashed with no emptiness check,
        // so mPayPwd must be supplied.
        jsonParams.addProperty("payPwd", MD5.getStringMD5(mPayPwd));
        HttpHelper.put(context, APIConstant.PUT_SET_PAYPWD, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, taskListener));
    }

    /**
     * 身份验证
     */
    public void sidAuth(Context context, String sid, String sidName, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // Posts sid and sidName in a single body.
        jsonParams.addProperty("sid", sid);
        jsonParams.addProperty("sidName", sidName);
        HttpHelper.post(context, APIConstant.POST_CUSTOMER_AUTH, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, taskListener));
    }

    /**
     * 申请提现
     */
    public void applyWithdraw(Context context, String userId, Withdraw withdraw, AsyncTaskListener<JsonElement> listener) {
        String url = APIConstant.CALL_APPLY_WITHDRAW;
        // Gson serializes the whole Withdraw bean as the body, so its field names become the JSON
        // keys. The diamond operator infers AsyncHttpListener<JsonElement> from the listener.
        HttpHelper.post(context, url, GsonUtils.getInstance().toJson(withdraw), new AsyncHttpListener<>(context,
                JsonElement.class, listener));
    }

    /**
     * Signed the same way as callPhone: one timestamp string goes into time and into the MD5 with
     * the current user's id and the fixed key string. A logged-in user must therefore be present.
     */
    public void freePhone(Context context, String customerName, String customerPhone,
                          AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        String currentTime = System.currentTimeMillis() + "";
        jsonParams.addProperty("customerName", customerName);
        jsonParams.addProperty("customerPhone", customerPhone);
        jsonParams.addProperty("time", currentTime);
        jsonParams.addProperty("sign", MD5Utils.md5(currentTime
                + UserManager.getInstance().getCurrentUser().getId() + "YOUR_SIGN_SECRET"));
        HttpHelper.post(context, APIConstant.DOCTOR_FREE_PHONE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(context, JsonElement.class, taskListener));
    }

    /**
     * Sends the same signed request as freePhone to the same endpoint. The only difference is that
     * the reply is parsed into FreePhoneBack instead of raw JSON.
     */
    public void freePhoneBackId(Context context, String customerName, String customerPhone,
                          AsyncTaskListener<FreePhoneBack> taskListener) {
        JsonObject jsonParams = new JsonObject();
        String currentTime = System.currentTimeMillis() + "";
        jsonParams.addProperty("customerName", customerName);
        jsonParams.addProperty("customerPhone", customerPhone);
        jsonParams.addProperty("time", currentTime);
        jsonParams.addProperty("sign", MD5Utils.md5(currentTime
                + UserManager.getInstance().getCurrentUser().getId() + "YOUR_SIGN_SECRET"));
        HttpHelper.post(context, APIConstant.DOCTOR_FREE_PHONE, jsonParams.toString(),
                new AsyncHttpListener<FreePhoneBack>(context, FreePhoneBack.class, taskListener));
    }

    /**
     * 更新备注 note
     *
     * @param mcxt
     * @param userId
     * @param notedUserId
     * @param note
     * @param taskListener
     */
    public void setRemark(Context mcxt, String userId, String notedUserId, String note,
                          AsyncTaskListener<JsonElement> taskListener) {
        JsonObject params = new JsonObject();
        // userId, notedUserId and note are all sent with no checks.
        params.addProperty("userId", userId);
        params.addProperty("notedUserId", notedUserId);
        params.addProperty("note", note);
        HttpHelper.put(mcxt, APIConstant.UPDATE_USER_NOTE, params.toString(),
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    public void getUserData(Context mcxt, String userId, String otherUserId,
                            AsyncTaskListener<setting> taskListener) {
        // GET with the two user ids. The reply is parsed into the setting bean.
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("otherUserId", otherUserId);
        HttpHelper.get(mcxt, APIConstant.CUSTOMER_USER_CONFIG, params,
                new AsyncHttpListener<setting>(mcxt, setting.class, taskListener));
    }


    /**
     * 设置医生黑名单
     *
     * @param mcxt
     * @param userId
     * @param isBlack
     */
    public void setBlack(Context mcxt, String userId, boolean isBlack, AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // userId is sent as blackUserId with the boolean isBlack, so the same call serves both
        // values of the flag.
        jsonParams.addProperty("blackUserId", userId);
        jsonParams.addProperty("isBlack", isBlack);
        HttpHelper.put(mcxt, APIConstant.CHANGE_BLACK_LISK, jsonParams.toString(), new
                AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    /**
     * 查看 推荐人
     *
     * @param mcxt
     * @param userId
     * @param invitedUserId
     * @param taskListener
     */
    public void isThisUserInvited(Context mcxt, String userId, String invitedUserId,
                                  AsyncTaskListener<JsonElement> taskListener) {
        RequestParams params = new RequestParams();
        // A query using the same two keys that inviteToApply sends in its PUT body.
        params.put("userId", userId);
        params.put("invitedUserId", invitedUserId);
        HttpHelper.get(mcxt, APIConstant.IS_THIS_INVITED, params,
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }


    /**
     * 输入 推荐人
     *
     * @param mcxt
     * @param userId
     * @param invitedUserId
     * @param taskListener
     */
    public void inviteToApply(Context mcxt, String userId, String invitedUserId,
                              AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // PUT with userId and invitedUserId.
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("invitedUserId", invitedUserId);
        HttpHelper.put(mcxt, APIConstant.INVITE_TO_APPLY, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    public void updateMainPageTitle(Context context, String userId, String mainPageTitle,
                                    AsyncTaskListener<User> asyncTaskListener) {

        // Writes mainPageTitle to UPDATE_INFO with a caller-given userId, without going through
        // UpdateBaseInfo.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("userId", userId);
        jsonParams.addProperty("mainPageTitle", mainPageTitle);
        HttpHelper.put(context, APIConstant.UPDATE_INFO, jsonParams.toString(), new AsyncHttpListener<User>(
                context, User.class, asyncTaskListener));
    }

    public void getCalleePrice(Context mcxt, String calleeId,
                               AsyncTaskListener<CallPrice> taskListener) {
        RequestParams params = new RequestParams();
        // The query carries only calleeId. The reply is a CallPrice.
        params.put("calleeId", calleeId);
        HttpHelper.get(mcxt, APIConstant.GET_CALLEE_PRICE, params,
                new AsyncHttpListener<CallPrice>(mcxt, CallPrice.class, taskListener));
    }

    /**
     *
     * @param mcxt
     * @param orderId
     * @param pagenum
     * @param pagesize
     * @param taskListener
     */
    public void getSharePics(Context mcxt, String orderId, int pagenum, int pagesize,
                             AsyncTaskListener<SharePics> taskListener) {
        // The GET form of GET_SHAREPICS, paged by pageNum and pageSize. postSharePics writes to
        // the same path with POST.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("pageNum", pagenum);
        params.put("pageSize", pagesize);
        HttpHelper.get(mcxt, APIConstant.GET_SHAREPICS, params,
                new AsyncHttpListener<SharePics>(mcxt, SharePics.class, taskListener));
    }

    public void postSharePics(Context mcxt, String orderId, List<String> sharePics,  AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jb = new JsonObject();
        // orderId is always sent. sharePics becomes a JSON array only when non-empty, so an empty
        // list posts just the order id.
        jb.addProperty("orderId", orderId);
        if (null != sharePics && sharePics.size() > 0) {
            jb.add("sharePics", GsonUtils.getInstance().toJsonTree(sharePics, new TypeToken<List<String>>() {
            }.getType()));
        }
        HttpHelper.post(mcxt, APIConstant.GET_SHAREPICS, jb.toString(),
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    /**
     * 获取搜索的 综合性信息
     *
     * @param mcxt
     * @param keyword
     * @param taskListener
     */
    public void getSearchData(Context mcxt, String keyword,
                              AsyncTaskListener<SearchBean> taskListener) {
        RequestParams params = new RequestParams();
        // A single keyword query. The combined results come back in one SearchBean.
        params.put("keyword", keyword);
        HttpHelper.get(mcxt, APIConstant.GET_SEARCH_ALL, params,
                new AsyncHttpListener<SearchBean>(mcxt, SearchBean.class, taskListener));
    }

    /**
     * 获取搜索的 某一个分类的详细信息
     *
     * @param mcxt
     * @param keyword
     * @param searchType   搜索类型
     * @param pageNum
     * @param pageSize
     * @param taskListener
     */
    public void getSearchDetail(Context mcxt, String keyword, int searchType, int pageNum, int pageSize,
                                AsyncTaskListener<SearchDetail> taskListener) {
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        String url = null;
        // searchType picks the endpoint: 1 favourites, 2 customers, 3 others. For example,
        // searchType 2 with keyword "li" queries GET_SEARCH_CUSTOMER with the same paging fields.
        if (searchType == 1) {
            url = APIConstant.GET_SEARCH_FAVORITE;
        } else if (searchType == 2) {
            url = APIConstant.GET_SEARCH_CUSTOMER;
        } else if (searchType == 3) {
            url = APIConstant.GET_SEARCH_OTHER;
        }

        HttpHelper.get(mcxt, url, params,
                new AsyncHttpListener<SearchDetail>(mcxt, SearchDetail.class, taskListener));
    }


    /**
     * 获取最新留言
     *
     * @param mcxt
     * @param type         留言类型
     * @param pageNum      第几页
     * @param pageSize     每页条目数
     * @param taskListener
     */
    public void getMessages(Context mcxt, String type, int pageNum, int pageSize,
                            AsyncTaskListener<MessageBean> taskListener) {
        RequestParams params = new RequestParams();
        // type, pageNum and pageSize all go into the query. The reply is one MessageBean.
        params.put("type", type);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(mcxt, APIConstant.GET_MESSAGES, params,
                new AsyncHttpListener<MessageBean>(mcxt, MessageBean.class, taskListener));
    }

    /**
     * My leaveMessage
     *
     * @param mcxt
     * @param pageNum
     * @param pageSize
     * @param taskListener
     */
    public void getMyMessages(Context mcxt, int pageNum, int pageSize,
                              AsyncTaskListener<MyLeaveMsg> taskListener) {
        RequestParams params = new RequestParams();
        // The query carries only paging fields, with no user id.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpHelper.get(mcxt, APIConstant.GET_MY_MESSAGES, params,
                new AsyncHttpListener<MyLeaveMsg>(mcxt, MyLeaveMsg.class, taskListener));
    }


    /**
     * Listen To Friends' dynamic feed status;  // 获取听友动态状态 , 朋友圈录音列表
     *
     * @param mcxt
     * @param pageNum
     * @param pageSize
     * @param bookmark
     * @param taskListener
     */
    public void getListenDynamic(Context mcxt, int pageNum, int pageSize, String bookmark,
                                 AsyncTaskListener<ListenDynamic> taskListener) {
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // bookmark is optional and left out when null or empty. pageNum and pageSize are always
        // sent.
        if (!StringUtil.isNullOrEmpty(bookmark)) {
            params.put("bookmark", bookmark);
        }
        HttpHelper.get(mcxt, APIConstant.GET_MOMENT_MESSAGE, params,
                new AsyncHttpListener<ListenDynamic>(mcxt, ListenDynamic.class, taskListener));
    }

    /**
     * delete item; 删除朋友圈录音
     *
     * @param mcxt
     * @param momentId     动态Id
     * @param taskListener
     */
    public void deleteListenDynamic(Context mcxt, String momentId,
                                    AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // Deletes with PUT and momentId in the body, not with DELETE.
        jsonParams.addProperty("momentId", momentId);
        HttpHelper.put(mcxt, APIConstant.DELETE_MOMENT_MESSAGE, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    /**
     * 搜索部分用户信息
     *
     * @param mcxt
     * @param phoneNum
     * @param taskListener
     */
    public void getPartUserInfo(Context mcxt, String phoneNum,
                                AsyncTaskListener<List<UserPartInfo>> taskListener) {
        RequestParams params = new RequestParams();
        // Looks users up by phone number. The reply is a list of UserPartInfo.
        params.put("phoneNum", phoneNum);
        HttpHelper.get(mcxt, APIConstant.GET_PART_INFO_NEW, params,
                new AsyncHttpListener<List<UserPartInfo>>(mcxt, new TypeToken<List<UserPartInfo>>() {
                }.getType(), taskListener));
    }

    /**
     * 修改留言 这个消息的状态，已读还是未读
     *
     * @param mcxt
     * @param messageId    留言Id
     * @param taskListener
     */
    public void messageMark(Context mcxt, String messageId,
                            AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jsonParams = new JsonObject();
        // POST with only the message id.
        jsonParams.addProperty("messageId", messageId);
        HttpHelper.post(mcxt, APIConstant.POST_MESSAGE_MARK, jsonParams.toString(),
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    /**
     * 给某个 人申请一个 留言
     *
     * @param mcxt
     * @param messageTo 留言 给谁，填写他的UserId
     * @param type      留言类型
     * @param content   留言内容
     */
    public void leaveMessage(Context mcxt, String messageTo, String type, String content, String messageId,
                             String subType, String orderId, List<String> pics,
                             AsyncTaskListener<JsonElement> taskListener) {
        JsonObject jb = new JsonObject();
        // type, messageTo and content are always sent. messageId goes out as toMessageId, and it,
        // subType, orderId and pics are each added only when non-empty.
        jb.addProperty("type", type);
        jb.addProperty("messageTo", messageTo);
        jb.addProperty("content", content);
        if (!StringUtil.isNullOrEmpty(messageId)) {
            jb.addProperty("toMessageId", messageId);
        }
        if (!StringUtil.isNullOrEmpty(subType)) {
            jb.addProperty("subType", subType);
        }
        if (!StringUtil.isNullOrEmpty(orderId)) {
            jb.addProperty("orderId", orderId);
        }
        if (null != pics && pics.size() > 0) {
            jb.add("pics", GsonUtils.getInstance().toJsonTree(pics, new TypeToken<List<String>>() {
            }.getType()));
        }
        HttpHelper.post(mcxt, APIConstant.LEAVE_MESSAGE, jb.toString(),
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    /**
     * 查看消息 是否有未读信息
     *
     * @param mcxt
     * @param taskListener
     */
    public void msgReadStatus(Context mcxt,
                              AsyncTaskListener<JsonElement> taskListener) {
        // No parameters. The unread status arrives as raw JSON.
        HttpHelper.get(mcxt, APIConstant.GET_MSG_READ_STATUS, null,
                new AsyncHttpListener<JsonElement>(mcxt, JsonElement.class, taskListener));
    }

    /**
     * 删除消息
     *
     * @param mcxt
     * @param messageId
     * @param taskListener
     */
    public void delMsg(Context mcxt, String messageId,
                       AsyncTaskListener<JsonElement> taskListener) {
        RequestParams params = new RequestParams();
        // The message id is sent as msgId on a DELETE.
        params.put("msgId", messageId);
        HttpHelper.delete(mcxt, APIConstant.DELETE_MESSAGE, params, new AsyncHttpListener<JsonElement>(
                mcxt, JsonElement.class, taskListener));
    }

}
