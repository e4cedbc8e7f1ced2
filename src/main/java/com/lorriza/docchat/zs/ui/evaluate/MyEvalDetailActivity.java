/*
 * Shows one finished call's evaluation: the callee's avatar, name and number, the time, talk time,
 * payment, rank and tags, and the text passed in. Callers build the launch intent with
 * getStartIntent. onCreate prepares the avatar options and the title, then initViewData reads the
 * CommentOrder extra and fills the views, calling initLayout for the tags. Submit returns to the
 * main tabs in a fresh task, more-detail opens the payment details for the same order, and the
 * back key is consumed.
 */
package com.lorriza.docchat.zs.ui.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CommentOrder;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.ui.MainTabActivity;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.wallet.expend.PaymentDetailActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.NumberUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.view.FlowLayout;
import com.lorriza.docchat.zs.view.KurtRatingBar;

import java.util.List;

public class MyEvalDetailActivity extends BaseTopActivity {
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
    @Bind(R.id.reply_tv)
    TextView mReplyTv;
    @Bind(R.id.submit)
    TextView mSubmitTv;
    /**
     * Two circle-cropped option sets, one per placeholder avatar; initViewData picks one for each
     * order.
     */
    private DisplayImageOptions mManDisplayImageOptions;
    private DisplayImageOptions mWomanDisplayImageOptions;

    /**
     * Read from the intent in initViewData. If the extra is missing it stays null, so every view
     * keeps its layout default and a more-detail click does nothing.
     */
    CommentOrder order;

    /**
     * The order goes in as a Serializable extra under "CommentOrder" and the text under "content".
     * initViewData reads back the same keys, so both places must change together.
     */
    public static Intent getStartIntent(Context context, CommentOrder order, String Content) {
        Intent intent = new Intent(context, MyEvalDetailActivity.class);
        intent.putExtra("CommentOrder", order);
        intent.putExtra("content", Content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_eval_detail);
        setMode(MODE_TITLE);

        // These are built before initViewData runs, because the avatar call there needs them.
        mManDisplayImageOptions =
                ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_man);
        mWomanDisplayImageOptions =
                ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_woman);

        setTitleText(getString(R.string.comment_doctor));
        initViewData();
    }

    private void initViewData() {
        order = (CommentOrder) getIntent().getSerializableExtra("CommentOrder");
        if (order != null) {
            // The avatar URL is passed through addCDN first. The woman options are used only when
            // the sex equals the literal "女"; any other value, null included, gets the man
            // options.
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(this, order.getCalleeAvatar()), mAvatarIv,
                    "女".equals(order.getCalleeSex()) ? mWomanDisplayImageOptions : mManDisplayImageOptions);
            CommentOrder.CommentConfig mCommentConfig = order.getCommentConfig();
            if (mCommentConfig != null) {
                // The reply text, rank and tags are set only when the order has a comment config.
                // Without one, those views stay as inflated.
                mReplyTv.setText(getIntent().getStringExtra("content"));
                // The rank goes to the bar twice, as both its count and its selected count.
                mRatingBar.setCountNum(mCommentConfig.getRank());
                mRatingBar.setCountSelected(mCommentConfig.getRank());
                if (mCommentConfig.getTags() != null) {
                    initLayout(mCommentConfig.getTags());
                }
            }

            // A null name becomes an empty string, so the length check below cannot throw.
            String name = "";
            if (order.getCalleeName() != null) {
                name = order.getCalleeName();
            }
            // Names longer than five characters are cut. For example, "Alexander" becomes
            // "Alexa...", followed by two spaces and the callee number formatted by
            // StringUtil.formatNum.
            mNameNumTv.setText(new StringBuilder().append(name.length() > 5 ? name.substring(0, 5) + "..." : name)
                    .append("  ").append(StringUtil.formatNum(order.getCalleeDocChatNum())).toString());
            mCreateTimeTv.setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
            // The talk time comes from the order's own helper applied to getTime(). It is put into
            // the recent_call_out format string, as the payment is put into call_re_detail below.
            mTalkTimeTv.setText(String.format(getString(R.string.recent_call_out), order.gettalkTimeString(order.getTime())));
            mMoreDetailTv.setText(String.format(getString(R.string.call_re_detail), NumberUtils.format(order.getCallerPayment())));
        }
    }

    private void initLayout(List<String> mlist) {
        for (int i = 0; i < mlist.size(); i++) {
            // With attachToRoot false, inflate returns the item itself. With true it would return
            // the FlowLayout, and the cast to TextView would fail. The parent is still passed so
            // the item gets FlowLayout's layout params.
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_layout_item, mFlowLayout, false);
            view.setText(mlist.get(i));
            // Each tag is left non-activated and gets no listener, so the tags are for display
            // only.
            view.setActivated(false);
            mFlowLayout.addView(view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key this returns true and consumes the press, so back does not close this
        // screen. Every other key goes to the base class.
        return KeyEvent.KEYCODE_BACK == keyCode || super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.submit, R.id.more_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // NEW_TASK together with CLEAR_TASK clears every activity in the task before the
                // main tabs start, so back cannot return to the evaluation screens. finish() also
                // ends this one.
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.more_detail:
                // Guarded because order stays null when the intent has no CommentOrder extra.
                if (order != null) {
                    startActivity(PaymentDetailActivity.getStartIntent(this,order.getid(),order.getCallerPayment()));
                }
                break;
        }

    }

}
