/*
 * Collects every server address the client calls, plus a few process-wide flags that screens and
 * receivers use to pass call and payment state to each other. Each endpoint is built by appending
 * a path to HOST once, when the class is first loaded. Entries whose query uses %s are templates
 * that a caller fills with String.format before opening them.
 */
package com.lorriza.docchat.zs.http;

/**
 * 接口地址。HOST 是唯一的服务器地址设置（系统属性 docchat.api，默认本机），
 * 其余都是 HOST + 路径；带 %s 的由调用方 String.format 填入。
 */
public class APIConstant {

    /**
     * Read from the docchat.api system property once at class initialization, falling back to the
     * local address; setting the property later has no effect, because the URLs below are already
     * concatenated. HOST comes from a method call and is not a compile-time constant, so the
     * strings below are built at run time in declaration order and are not inlined into other
     * classes; HOST must therefore stay declared above them.
     */
    public static final String HOST = System.getProperty("docchat.api", "http://127.0.0.1:8080");

    /** 拨号盘 / 本地通讯录发起的普通电话（挂断后由 PhoneStatReceiver 处理） */
    public static boolean callByDial = false;
    /**
     * Together with callByDial these hold the number and name of an ordinary dialed call. They are
     * plain mutable statics, so each Android process keeps its own copy and a value set in one
     * process is not seen in another.
     */
    public static String callByDialPhoneNum = "";
    public static String callByDialPhoneName = "";
    /** 正在呼出医生 */
    public static boolean CALL_OUT = false;
    /** 支付后需要重新加载用户信息 */
    public static boolean needLoadUser = false;

    // 账号
    public static final String GET_AUTHCODE = HOST + "/sms/code";
    /**
     * Like every endpoint here, the value is HOST followed by the path, so with the default host
     * LOGIN points at the local server's /session path.
     */
    public static final String LOGIN = HOST + "/session";
    public static final String LOGOUT = HOST + "/session/logout";
    public static final String SET_PASSWORD_CODE = HOST + "/user/password/reset";
    public static final String SET_CHANGE_PASSWORD = HOST + "/user/password";
    public static final String GET_USER_INFO = HOST + "/user";
    public static final String UPDATE_INFO = HOST + "/user/update";
    public static final String INIT_INFO = HOST + "/user/init";
    public static final String PRIVATE_INFO = HOST + "/user/private";
    public static final String GET_MY_COUNTS = HOST + "/user/counts";
    public static final String SWITCH_ONLINE = HOST + "/user/online";
    public static final String POST_CUSTOMER_AUTH = HOST + "/user/auth";
    public static final String GET_PART_INFO_NEW = HOST + "/users/part";
    public static final String POST_FEED = HOST + "/feedback";
    public static final String IS_THIS_INVITED = HOST + "/invite/check";
    public static final String INVITE_TO_APPLY = HOST + "/invite";
    /**
     * BaseInfoTask.bindJPush posts a JSON body with userId and pushId here.
     */
    public static final String BIND_JPUSH = HOST + "/push/bind";
    /**
     * BaseInfoTask.getBanner fetches this with a GET carrying lastUpdateTime as a query parameter.
     */
    public static final String GET_BANNER = HOST + "/banner";
    public static final String GET_SHOW_ADVERTISE = HOST + "/advertise";

    // 云信
    public static final String GET_WY_TOKEN = HOST + "/voip/token";
    public static final String SET_WY_STATUS = HOST + "/voip/status";

    // 医生 / 好友
    public static final String GET_DOCTORINFO_BYID = HOST + "/doctor";
    /**
     * DoctorTask looks doctors up here with a GET whose query carries docChatNum and, when given,
     * phoneNum; the reply data is parsed into a User.
     */
    public static final String GET_DOCTORINFO_BYDCN = HOST + "/doctor/by-dcn";
    public static final String GET_HOME_PAGE_BYID = HOST + "/doctor/home";
    public static final String GET_HOME_PAGE_MORE_AUDIO = HOST + "/doctor/audios";
    public static final String GET_COMMENTSINFO = HOST + "/doctor/comments";
    public static final String RELEVANT_DOC_INFO = HOST + "/doctor/relevant";
    public static final String UPDATE_DOCTOR_MESSAGE = HOST + "/doctor/auto-message";
    public static final String EXCLUSIVE_DOCTOR = HOST + "/exclusive";
    public static final String INTERESTED_EXCLUSIVE_DOCTOR = HOST + "/exclusive/interest";
    public static final String GET_FAVORITE_DOCS = HOST + "/favorites";
    public static final String FAVORITE_DOCS = HOST + "/favorites/add";
    public static final String FAVORITE_DOC = HOST + "/favorite";
    public static final String FAVORITE_BY_ID = HOST + "/favorite/by-id";
    public static final String FAVORITE_BY_PHONE_NUM = HOST + "/favorite/by-phone";
    public static final String GET_ALL_CUSTOMER = HOST + "/fans";
    public static final String GET_ALL_CONTACTS = HOST + "/contacts/check";
    public static final String GET_ALL_CONTACTS_INSTALL = HOST + "/contacts/installed";
    public static final String DEL_CONTACTS = HOST + "/contacts/delete";
    public static final String CUSTOMER_USER_CONFIG = HOST + "/contacts/config";
    public static final String CHANGE_BLACK_LISK = HOST + "/contacts/black";
    public static final String PUT_DOC_PUSH_STATE = HOST + "/contacts/push-block";
    public static final String UPLOAD_CUSTOM_NOTE = HOST + "/notes";
    public static final String UPDATE_USER_NOTE = HOST + "/notes/remark";

    // 搜索
    public static final String GET_SEARCH_ALL = HOST + "/search";
    public static final String GET_SEARCH_FAVORITE = HOST + "/search/favorites";
    public static final String GET_SEARCH_CUSTOMER = HOST + "/search/fans";
    public static final String GET_SEARCH_OTHER = HOST + "/search/others";

    // 通话
    public static final String CALL_PHONE = HOST + "/calls/phone";
    public static final String CALL_DOCTOR = HOST + "/calls/doctor";
    public static final String CALL_DOCTORBYVOIP = HOST + "/calls/voip";
    public static final String CALL_VOIP_BACK = HOST + "/calls/voip-back";
    public static final String VOIP_FINFISH = HOST + "/calls/voip-finish";
    public static final String VOIP_FAIL_CALLBACK = HOST + "/calls/voip-fail";
    public static final String DOCTOR_FREE_PHONE = HOST + "/calls/free-phone";
    public static final String GET_CALL_RECORDS = HOST + "/call-records";
    public static final String GET_CALL_AUDIO_RECORDS = HOST + "/call-records/audios";
    public static final String GET_CALL_RECORDS_COUNT = HOST + "/call-records/count";
    public static final String GET_CALL_RECORD_DETAIL = HOST + "/call-records/detail";
    public static final String UPDATE_ORDER_IS_VIEW = HOST + "/call-records/viewed";
    public static final String PUT_REMOVE_CALL_RECENT = HOST + "/call-records/remove";
    public static final String PLAY_FRIEND_AUDIO_INNER = HOST + "/call-records/play";
    public static final String GET_CALL_PRICE = HOST + "/prices";
    public static final String GET_CALLEE_PRICE = HOST + "/prices/callee";
    public static final String PUT_CHANGE_LEVEL = HOST + "/prices/level";
    public static final String GET_COMMENT_ORDER_BYID = HOST + "/comment-order";
    public static final String POST_COMMENT_ORDER = HOST + "/comment-order/post";
    public static final String GET_SHAREPICS = HOST + "/share-pics";

    // 录音 / 冒泡 / 动态
    public static final String PUBLISH_TAPE = HOST + "/audios";
    public static final String PUBLISH_TAPE_TO_FRIEND = HOST + "/audios/to-friend";
    public static final String PUBLISH_TAPE_TO_OTHER = HOST + "/audios/to-other";
    public static final String GET_MY_AUDIO_LIST = HOST + "/audios/mine";
    public static final String DELETE_AUDIO = HOST + "/audios/delete";
    public static final String GET_AUDIO_INFO = HOST + "/audio";
    public static final String PLAY_AUDIO = HOST + "/audio/play";
    public static final String PUBLISH_AUDIO_COMMENT = HOST + "/audio-comments/publish";
    public static final String GET_AUDIO_COMMENT_LIST = HOST + "/audio-comments";
    public static final String GET_MY_AUDIO_COMMENT_LIST = HOST + "/audio-comments/mine";
    public static final String DELETE_AUDIO_COMMENT = HOST + "/audio-comments/delete";
    public static final String SUPPORT_AUDIO_MOMENT = HOST + "/audio-comments/support";
    public static final String OPPO_AUDIO_MOMENT = HOST + "/audio-comments/oppose";
    public static final String GET_BURST_COMMENT_LIST = HOST + "/audio-comments/burst";
    public static final String GET_ONE_BOTTLE = HOST + "/bottles/one";
    public static final String PUBLISH_BOTTOLE = HOST + "/bottles";
    public static final String GET_MOMENT_MESSAGE = HOST + "/moments";
    public static final String DELETE_MOMENT_MESSAGE = HOST + "/moments/delete";
    public static final String PUT_DOCTORINFO_ZAN = HOST + "/moments/zan";
    public static final String PUT_MOMENT_TRANSFER = HOST + "/moments/transfer";
    public static final String SHARE_DOCTOR_TRACE = HOST + "/moments/share";

    // 故事 / 音乐
    public static final String PUBLISH_STORYS = HOST + "/stories/publish";
    public static final String GET_ALL_STORYS = HOST + "/stories";
    public static final String GET_ONE_STORYS = HOST + "/story";
    public static final String SHARE_TO_STORYS = HOST + "/stories/share";
    public static final String GET_ALL_MUSICS = HOST + "/musics";

    // 留言 / 消息
    public static final String GET_MESSAGES = HOST + "/messages";
    public static final String GET_MY_MESSAGES = HOST + "/messages/mine";
    public static final String LEAVE_MESSAGE = HOST + "/messages/leave";
    public static final String POST_MESSAGE_MARK = HOST + "/messages/read";
    public static final String GET_MSG_READ_STATUS = HOST + "/messages/status";
    public static final String DELETE_MESSAGE = HOST + "/messages/delete";

    // 钱包 / 支付
    public static final String GET_WALLET = HOST + "/wallet";
    public static final String GET_CALLS = HOST + "/wallet/orders";
    public static final String GET_COUPONS = HOST + "/coupons";
    public static final String GET_ACTIVITY_COUPON = HOST + "/coupons/activity";
    public static final String GET_RECHARGE_LIST = HOST + "/wallet/recharge-list";
    public static final String WX_RECHARGE = HOST + "/wallet/recharge";
    public static final String CALL_APPLY_WITHDRAW = HOST + "/wallet/withdraw";
    public static final String PUT_SET_PAYPWD = HOST + "/wallet/pay-password";
    public static final String POST_PAYMENT = HOST + "/payments";
    public static final String POST_PRODUCT_PAYMENT = HOST + "/payments/product";
    public static final String POST_PRODUCT_BUY_FREE_PHONE = HOST + "/payments/free-phone";
    public static final String POST_ORDER_ID = HOST + "/payments/ad";
    public static final String POST_CREATE_RED_PACKET = HOST + "/red-packets";
    public static final String GET_HONGBAO_STATUS = HOST + "/red-packets/status";
    /**
     * BridgeWebViewActivity hands this address to AlipayUtils.aliPay when paying ad orders.
     */
    public static final String ALIPAY_NOTIFY_URL_RECHARGE = HOST + "/pay/alipay-notify";

    // 网页（WebView 打开）
    public static final String CUSTOMER_LICENCE = HOST + "/page/licence";
    public static final String TO_BE_DOCTOR = HOST + "/page/to-be-doctor";
    public static final String MESSAGE_HISTORY = HOST + "/page/message-history";
    /**
     * Template with one %s for the red packet id: String.format(TO_HONGBAO_INFO, id) puts the id
     * after hongbaoId= as it is, with no URL encoding.
     */
    public static final String TO_HONGBAO_INFO = HOST + "/page/red-packet?hongbaoId=%s";
    /**
     * Takes three arguments in this order: occupation, userId, sessionToken. Passing fewer makes
     * String.format throw MissingFormatArgumentException, and the token ends up in the page
     * address itself.
     */
    public static final String CHANGE_JOB_MSG = HOST + "/page/job?occupation=%s&userId=%s&sessionToken=%s";
    /**
     * Two arguments, userId then sessionToken, filled the same way as CHANGE_JOB_MSG.
     */
    public static final String CUSTOM_CALL_PRICE = HOST + "/page/custom-price?userId=%s&sessionToken=%s";
    /**
     * Filled with a docChat number; for example String.format(DOWNLOAD_C_URL, "12345") gives HOST
     * followed by /page/download?docChatNum=12345.
     */
    public static final String DOWNLOAD_C_URL = HOST + "/page/download?docChatNum=%s";
    public static final String DOWNLOAD_C_URL_STORY = HOST + "/page/story?storyId=%s";
    /**
     * Filled with a moment id. String.format ignores arguments beyond the placeholders, so passing
     * extra values does not fail.
     */
    public static final String SHARE_DOCTOR_MOMENT = HOST + "/page/moment?momentId=%s";
}
