/*
 * Holds app-wide constants as interface fields, which Java makes implicitly public, static and
 * final; the string and int values are compile-time constants, so classes that use them keep the
 * inlined value until they are recompiled. The strings fall into content type tags, Intent extra
 * keys, Intent and broadcast action names and phone-related values, and the ints into page size,
 * image sizes and request codes for activity results. Nothing here runs; each value only matters
 * where some other class reads it.
 */
package com.lorriza.docchat.zs.common;

public interface AppConstants {

    /**
     * Number of items per page of a list, 20.
     */
    int PAGE_SIZE = 20;

    /**
     * Type tags are compared as plain strings, so any caller matching one with a literal must use
     * exactly this spelling, case included.
     */
    String PERSONAL_TYPE = "personal";
    String MOMENT_TYPE = "moment";
    String SYS_TYPE = "sys";      //系统
    String MESSAGE_SUBTYPE = "pay";
    String SYS_BACK_AUDIO = "audio";
    String SYS_BACK_AUDIO_COMMENT = "audioComment";
    String SYS_BACK_AUDIO_BUBBLE = "bubble";
    String NEW_AUDIO = "newAudio";
    String PLAY_FRIEND_AUDIO = "playFriendAudio";
    String NEW_CALL = "newCall";
    String COMMENT_SUPPORT = "support";      //点赞
    String COMMENT_OPPOSE = "oppose";        //点踩
    /**
     * Sizes for image rounding and cropping; no unit is stated here, so read how the caller uses
     * each number before changing it.
     */
    int ROUND_RADIUS = 3;
    int AVATAR_CROP_SIZE = 96;
    int CIRCLE_RADIUS = 100;
    /**
     * Keys for Intent and Bundle extras: the sender and the receiver must both use the same
     * constant, and keys with equal strings would read and overwrite the same slot of one Intent.
     */
    String INTENT_EXTRA_ARGS = "args";
    String INTENT_EXTRA_SELECTED_LIST = "selectedList";
    String INTENT_EXTRA_STORY_ID = "storyId";
    String INTENT_EXTRA_STORY_TITLE = "storyTitle";
    String INTENT_EXTRA_STORY_BEAN = "storyBean";
    String INTENT_EXTRA_STORY_SURFACE = "storySurface";
    String INTENT_EXTRA_STORY_MUSIC = "storyMusic";
    String INTENT_EXTRA_SURFACE_URL = "surfaceUrl";
    String INTENT_EXTRA_DOCCHATNUM = "docChatNum";
    String INTENT_EXTRA_AUDIO_ID = "audioId";
    String INTENT_EXTRA_DOCTOR_ID = "doctorId";
    String INTENT_EXTRA_AUDIO_COMMENT = "audioCommentId";
    String INTENT_EXTRA_USER_ID = "userId";
    String INTENT_EXTRA_DYNAMIC_AUDIO = "audio";
    String INTENT_EXTRA_AUDIO_TAPE = "audio_tape";
    String INTENT_EXTRA_AUDIO_TIME = "time";
    String INTENT_EXTRA_NAME = "name";
    String INTENT_EXTRA_IS_FROM__CHAT = "isFromChat";
    /**
     * INTENT_EXTRA_CALL_BEAN maps to "orderInfo" while INTENT_EXTRA_CALLBEAN below maps to
     * "callBean", so despite the near-identical names they are two distinct keys.
     */
    String INTENT_EXTRA_CALL_BEAN = "orderInfo";

    String INTENT_EXTRA_CALLBEAN = "callBean";
    String INTENT_EXTRA_CALLBACKLIST = "callbacklist";
    String INTENT_EXTRA_CUSTOMER = "customer";
    String INTENT_EXTRA_ELSETYPE = "elsetype";

    String INTENT_EXTRA_ITEM = "item";
    String INTENT_EXTRA_CURRENT_POSITION = "currentPosition";
    String INTENT_EXTRA_NICKNAME = "nickname";
    String INTENT_EXTRA_GENDER = "gender";
    String INTENT_EXTRA_TYPE = "type";
    String INTENT_EXTRA_CHALLE_CODE = "channelCode";
    String INTENT_EXTRA_AUDIO_FROM_PUBLISH = "from_publish";

    String INTENT_EXTRA_FIRST_COME_APP = "firstCome";
    /**
     * The key string is "yes", unrelated to the field name, so a receiver must read it through
     * this constant rather than a guessed literal.
     */
    String INTENT_EXTRA_IS_DYNAMIC = "yes";
    String INTENT_EXTRA_SEARCH_TYPE = "searchType";
    String INTENT_EXTRA_GOBACK = "backtomain";
    String INTENT_EXTRA_LOOK_STORY_DETAIL = "fromlook";

    String INTENT_EXTRA_KEYWORD = "keyword";  //搜索关键字
    String INTENT_EXTRA_REMARK = "remark";
    String INTENT_EXTRA_MOREREMARK = "moreremark";
    String INTENT_EXTRA_NOTE = "note";
    String INTENT_EXTRA_NOTE_NAME = "noteName";
    String INTENT_EXTRA_NOTE_USERID = "notedUserId";
    String INTENT_EXTRA_COMMENTORDER = "CommentOrder";
    String INTENT_EXTRA_CONTENT = "content";
    String INTENT_EXTRA_SELECTED_URL = "hasChoose";
    String INTENT_EXTRA_SELECTED_URL_MUSIC = "hasChooseMusic";
    String INTENT_EXTRA_URL = "url";
    String INTENT_EXTRA_PHONENUM = "phoneNum";
    String INTENT_EXTRA_PHONELIST = "phonelist";
    String INTENT_EXTRA_TITLE = "title";
    String INTENT_EXTRA_URL_TITLE = "url_title";
    String INTENT_EXTRA_DESCRIPTION = "description";
    String INTENT_EXTRA_AMOUNT = "amount";
    String INTENT_EXTRA_ORDER_ID = "orderId";
    String INTENT_EXTRA_COLLECTED = "collected";
    String INTENT_EXTRA_ISSUE = "issue";
    String INTENT_EXTRA_MORE = "more";
    String INTENT_EXTRA_ISHIDE = "isHide";
    String INTENT_EXTRA_CAN_SECOND_NET = "can_second_net";
    String INTENT_EXTRA_CAN_DEL = "if_delete_img";

    String INTENT_EXTRA_NEEDBACKSINGLE = "backsingle";
    String INTENT_EXTRA_PERSONMSG = "personmsg";
    String INTENT_EXTRA_USER = "user";
    String INTENT_EXTRA_IS_RESULT = "isResult";
    String INTENT_EXTRA_DOCTOR_MAIN_ID = "doctormainId";
    String INTENT_EXTRA_DOCTORID = "doctorid";
    String INTENT_EXTRA_PICS = "pics";
    String INTENT_EXTRA_FROMNOTI = "fromNoti";
    String INTENT_EXTRA_NOTIFICATION_FANS = "myfans";
    String INTENT_EXTRA_IS_REGISTER = "isRegister";
    String INTENT_EXTRA_PAYMENT = "payment";
    String INTENT_EXTRA_IF_FINISH = "ifFinish";
    String INTENT_EXTRA_WITHDRAW = "withdraw";
    String INTENT_EXTRA_CONTENT_TYPE = "contentType";
    String INTENT_EXTRA_BURST_ID = "burstUserId";
    String INTENT_EXTRA_PAY_NAME = "mpayname";

    String INTENT_EXTRA_IMAGE_BEANS = "imageBeans";
    String INTENT_EXTRA_IMAGE_SELECT = "imageBeansselect";

    String INTENT_EXTRA_SHOW_PUBLISH = "showPublish";
    String INTENT_EXTRA_SHOW_KEYPAD = "showKeypad";
    String INTENT_EXTRA_RIGHT_NONE = "right_none";
    String INTENT_EXTRA_RTX_TYPE = "trxType";
    String INTENT_EXTRA_IMGS = "img_urls";

    String INTENT_IS_PAPER_CARD = "isPaperCard";

    /**
     * INTENT_ACTION_PUSH_MSG_BODY is a plain extra key, while the five dotted strings after it are
     * action names that an IntentFilter matches only by exact equality.
     */
    String INTENT_ACTION_PUSH_MSG_BODY = "message";
    String INTENT_ACTION_PUSH_FAIL = "com.zly.kurt.retry.fail";
    String INTENT_ACTION_PUSH_RETRY = "com.zly.kurt.retry.msg";
    String INTENT_ACTION_PUSH_CANCEL = "com.zly.kurt.retry.cancel";
    String INTENT_ACTION_PUSH_DYNAMIC = "com.zly.hotline.dynamic";
    String INTENT_ACTION_PUSH_BOTTLE = "com.zly.hotline.bottle";
    String INTENT_EXTRA_NOTIFY_TYPE = "notify_type";
    /**
     * These keep the ACTION prefix, but their values are short extra keys, not dotted action
     * names.
     */
    String INTENT_ACTION_PUSH_RECOMMENDID = "recommendId";
    String INTENT_ACTION_PUSH_PICS = "pics";
    String INTENT_ACTION_PUSH_HONGBAOID = "hongbaoId";  //hongbaoId  就是红包id
    String INTENT_EXTRA_IS_BLOCK = "isBlock";

    String ZLY_400 = "010-53553624";
    String ZLY_DCN = "00120";
    String IVR_CALL_PHONE = "4006501445";
    String FREE_PHONE = "freePhone"; //免费拨打电话的开关key
    int FREE_PHONE_TIP = 1818;
    int FREE_PHONE_TO_BUY = 1820;
    /** 跳转到主界面时传递的有关参数 */
    String INTENT_EXTRA_MAIN_TITLE = "mainTitle";
    String INTENT_EXTRA_MAIN_PAGE_TITLE = "mainPageTitle";
    /* 修改备注 */
    int REQUEST_CODE_REMARK = 10;

    /* 修改昵称 */
    int REQUEST_CODE_CHANGEMSG = 11;
    /* 修改信息 */
    int REQUEST_CODE_NAME = 12;
    /* 跳转到填写邀请码 */
    int REQUEST_CODE_CHANNELCODE = 13;
    /* 跳转到填写个人信息 */
    int REQUEST_CODE_CHANGEJOBMSG = 14;
    /* 到了填写个人信息 */
    int REQUEST_CODE_CHANGEJOBMSGTOWEBVIEW = 15;
    /* 修改mainpagetitle */
    int REQUEST_CODE_MAIN_PAGE_TITLE = 16;

    /**
     * Request codes come back unchanged in onActivityResult, where they are the only thing telling
     * results apart, so callers should compare against these constants rather than bare numbers.
     */
    int REQUEST_UPDATE_JOB_MSG = 31;
    int REQUEST_UPDATE_SETTINGINFO = 32;
    /** 認證醫生 */
    int REQUEST_CODE_EXCLUSIVE_DOCTOR = 5;
    int REQUEST_CODE_EXCLUSIVE_DOCTOR_MOCK = 6;
    /** 問診信息 */
    int REQUEST_CODE_INFOMATION = 7;
    /** 備份/恢復字段 */
    int REQUEST_CODE_BACK_UP = 8;
    /**备份 医生*/
    int REQUEST_CODE_BACK_UP_DOC = 9;
    String INTENT_EXTRA_MESSAGEDETAIL = "messageDetailBean";
    String INTENT_EXTRA_ISAD = "isad";
    String INTENT_EXTRA_WXRECHARGE_SUCCESS = "wxRechargeSuccess";
    String INTENT_EXTRA_WALLET = "walletDetail";
    String INTENT_EXTRA_WALLET_DETAIL = "walletDetail";
    String INTENT_EXTRA_DOCTOR = "doctor";
    String INTENT_EXTRA_DOCTOR_NAME = "docName";
    String INTENT_EXTRA_RECHARRE = "recharge";
    String INTENT_EXTRA_CRASH = "crash";
    String INTENT_NOTIFY_CLICK = "clickNotify";

    /**
     * Request codes 1 to 4; the groups in this file are not in numeric order, so check the whole
     * file before picking a new value.
     */
    int REQUEST_CODE_RECHARGE = 3;
    int REQUEST_CODE_DOCTOR_INFO = 1;
    int REQUEST_CODE_MODIFY_NAME = 2;
    int REQUEST_CODE_PAYMENT = 4;

    int REQUEST_CODE_RED_PACKET = 24;
    int REQUEST_CANCEL_RED_PACKET = 25;
    int REQUEST_CANCEL_TOBE_DOC = 26;
    int REQUEST_CHANGE_CUSTOM_PRICE = 27;
    int REQUEST_EDIT_CONTENT = 28;
    int REQUEST_NEW_CONTENT = 29;
    int REQUEST_ADD_CONTENT = 30;

    int REQUEST_CODE_LAUNCH_CAMERA = 31;
    int REQUEST_CODE_LAUNCH_ALBUM = 32;
    int REQUEST_CODE_UPLOAD_PICS = 33;

    /**
     * Broadcast action names; senders and registered receivers must use the identical string.
     */
    String RECEIVE_ACTION_MESSAGE = "com.hotline.message";
    String RECEIVE_ACTION_UPDATE_MESSAGE = "com.hotline.update.message";

    int REQUEST_LISTEN_AUDIO_ID = 121;
    int REQUEST_LISTEN_AUDIO_NUM = 122;
    int REQUEST_PARAM_PHOTO_VIEWPAGER = 3;

}
