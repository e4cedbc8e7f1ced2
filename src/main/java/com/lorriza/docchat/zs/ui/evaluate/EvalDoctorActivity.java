/*
 * Screen where a caller rates a finished call and comments on the callee. The order arrives as a
 * serialized CommentOrder extra. initViewData fills the header from it and, when the order has a
 * comment config, the hint, the rating bar and a row of toggleable tag views. Submitting disables
 * the inputs and builds a JSON body from the order, the selected rank, the trimmed text and the
 * activated tags, then posts it through AccountTask. On success the order, updated with the rank
 * and tags, goes to the comment detail screen; the request's onFinish closes this screen whatever
 * the outcome.
 */
package com.lorriza.docchat.zs.ui.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.GsonUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.FlowLayout;
import com.lorriza.docchat.zs.view.KurtRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:<br/>
 * 医生评价页面
 */
public class EvalDoctorActivity extends BaseTopActivity {


    @Bind(R.id.activity_eval_doctor)
    LinearLayout activityEvalDoctor;
    @Bind(R.id.avatar)
    ImageView mAvatarIv;
    @Bind(R.id.nameAndNum)
    TextView mNameNumTv;
    @Bind(R.id.create_time)
    TextView mCreateTimeTv;
    @Bind(R.id.call_img)
    ImageView mCallImgIv;
    @Bind(R.id.talk_time)
    TextView mTalkTimeTv;
    @Bind(R.id.more_detail)
    TextView mMoreDetailTv;
    @Bind(R.id.rating_bar)
    KurtRatingBar mRatingBar;
    @Bind(R.id.flow_layout)
    FlowLayout mFlowLayout;
    @Bind(R.id.reply_et)
    EditText mReplyEt;
    @Bind(R.id.et_num)
    TextView mComeInNumTv;
    @Bind(R.id.submit)
    TextView mSubmitTv;
    /**
     * Circular avatar options with a woman or man placeholder; initViewData picks one by the
     * callee's sex, so both must be built first, as onCreate does.
     */
    private DisplayImageOptions mWomanDisplayImageOptions;
    private DisplayImageOptions mManDisplayImageOptions;
    /**
     * Null when the intent carries no CommentOrder; each use in this class checks for that first.
     */
    CommentOrder order;

    /**
     * Tags the user activated, rebuilt on each submit and, after a successful post, also set on
     * the comment config.
     */
    List<String> postlist = new ArrayList<>();
    /**
     * Tags from the comment config, in the same order as the views added to mFlowLayout, so child
     * index i maps to tagList.get(i) when selections are collected.
     */
    List<String> tagList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eval_doctor);
        setMode(MODE_TITLE);
        setTitleText(R.string.comment_doctor);
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_man);
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_woman);
        initViewData();
        collapseSoftInputMethod(mReplyEt);
    }


    private void initViewData() {
        order = (CommentOrder) getIntent().getSerializableExtra("CommentOrder");
        if (order != null) {
            // The value "女" picks the woman placeholder; any other value, null included, falls
            // back to the man placeholder.
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, order.getCalleeAvatar()), mAvatarIv, ("女".equals(order.getCalleeSex())) ? mWomanDisplayImageOptions : mManDisplayImageOptions);
            CommentOrder.CommentConfig mCommentConfig = order.getCommentConfig();
            if (mCommentConfig != null) {
                mReplyEt.setHint(mCommentConfig.getContentHint());
                // The config's rank is passed both as the star count and as the initial selection.
                mRatingBar.setCountNum(mCommentConfig.getRank());
                mRatingBar.setCountSelected(mCommentConfig.getRank());
                if (mCommentConfig.getTags() != null) {
                    tagList = mCommentConfig.getTags();
                    initLayout(tagList);
                }
            }
            String name = "";
            if(order.getCalleeName()!=null){
                name = order.getCalleeName();
            }

            // A name longer than five characters is cut to five plus "...": "ABCDEFG" becomes
            // "ABCDE...". Two spaces and the callee's formatted number follow the name.
            mNameNumTv.setText(new StringBuilder().append(name.length() > 5 ? name.substring(0, 5) + "..." : name).append("  ").append(StringUtil.formatNum(order.getCalleeDocChatNum())).toString());
            mCreateTimeTv.setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
            mTalkTimeTv.setText(String.format(getString(R.string.recent_call_out), order.gettalkTimeString(order.getTime())));
            mMoreDetailTv.setText(String.format(getString(R.string.call_re_detail), NumberUtils.format(order.getCallerPayment()) + "  "));
        }


    }

    /**
     * Inflates one flow_layout_item TextView per tag without attaching it, then adds it, so
     * children keep list order and each starts unselected with the shared toggle listener.
     */
    private void initLayout(List<String> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            TextView text = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_layout_item, mFlowLayout, false);
            text.setText(mlist.get(i));
            text.setActivated(false);
            text.setOnClickListener(mListener);
            mFlowLayout.addView(text);
        }
    }
    /**
     * Toggles a tag view's activated flag and colors it blue_call when selected and gray_less when
     * not; postMsgToComment reads that flag to decide which tags to send.
     */
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setActivated(!v.isActivated());
            if (v.isActivated()) {
                ((TextView) v).setTextColor(getResources().getColor(R.color.blue_call));
            } else {
                ((TextView) v).setTextColor(getResources().getColor(R.color.gray_less));
            }
        }
    };

    /**
     * NEW_TASK allows starting from a context that is not an activity; SINGLE_TOP reuses this
     * screen if it is already on top instead of stacking another copy.
     */
    public static Intent getStartIntent(Context context, CommentOrder commentOrder) {
        Intent intent = new Intent(context, EvalDoctorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("CommentOrder", commentOrder);
        return intent;
    }

    @OnTextChanged(value = R.id.reply_et, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence s) {
        // Shows the characters left out of 60: with 12 characters typed it shows "48".
        mComeInNumTv.setText(""+(60 - s.length()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//屏蔽返回键
        // The back key is consumed and never reaches the superclass; all other keys pass through.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.submit, R.id.more_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // Both inputs are disabled before posting so the comment can't be resubmitted or
                // edited mid-request; onFinish enables them again.
                mSubmitTv.setEnabled(false);
                mReplyEt.setEnabled(false);
                postMsgToComment();
                break;
            case R.id.more_detail:
                if (order != null) {
                    // Opens the payment detail for this order's id and caller payment; without an
                    // order the tap does nothing.
                    startActivity(PaymentDetailActivity.getStartIntent(EvalDoctorActivity.this, order.getid(), order.getCallerPayment()));
                }
                break;
        }
    }

    private void postMsgToComment() {
        // Without an order there is nothing to post, so the screen just closes.
        if (order == null) {
            finish();
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("orderId", order.getid());
            jsonObject.addProperty("rank", mRatingBar.getCountSelected());
            jsonObject.addProperty("callerId", UserManager.getInstance().getCurrentUser().getId());
            jsonObject.addProperty("calleeId", order.getCalleeId());
            jsonObject.addProperty("content", mReplyEt.getText().toString().trim());
            // Walks the flow layout's children by index and keeps the tag at the same index for
            // each activated one; tags [A, B, C] with B and C selected give [B, C]. Without a tag
            // list, postlist stays empty.
            if (tagList != null) {
                postlist.clear();
                for (int i = 0; i < mFlowLayout.getChildCount(); i++) {
                    if (mFlowLayout.getChildAt(i).isActivated()) {
                        postlist.add(tagList.get(i));
                    }
                }
            }
            // Tags are sent as a JSON array of strings, which is empty when none are selected.
            jsonObject.add("tags", GsonUtils.getInstance().toJsonTree(postlist, new TypeToken<ArrayList<String>>() {
            }.getType()));
            new AccountTask().postCommentOrder(this, jsonObject, new AsyncTaskListener<JsonElement>() {
                @Override
                public void onSuccess(JsonElement bean) {
                    ToastUtil.showToast(EvalDoctorActivity.this, R.string.toast_reply_succ);
                              // When the order has a comment config, the chosen rank and tags are
                              // written back into it before the order is handed to the detail page,
                              // so that page shows what was just posted.
                              if (order.getCommentConfig() != null) {
                                  order.getCommentConfig().setRank(mRatingBar.getCountSelected());
                                  order.getCommentConfig().setTags(postlist);
                              }
                    startActivity(MyEvalDetailActivity.getStartIntent(EvalDoctorActivity.this, order, mReplyEt.getText().toString().trim()));
                }

                @Override
                public void onFailure(FailureBean bean) {
                    super.onFailure(bean);
                    ToastUtil.showToast(EvalDoctorActivity.this, "" + bean.getMsg());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // The inputs are enabled again and the screen closes whether the post
                    // succeeded or failed.
                    mSubmitTv.setEnabled(true);
                    mReplyEt.setEnabled(true);
                    finish();
                }
            });
        }
    }
}
