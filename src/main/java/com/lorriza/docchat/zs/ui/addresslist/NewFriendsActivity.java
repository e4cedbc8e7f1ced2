/*
 * Drives a dial-pad screen that looks up a doctor from the number being typed. Keypad clicks
 * append characters to mTextNum, and StringUtil.formatNum inserts dashes. Each text change goes to
 * setNumberChangeListener, which clears the current result and, depending on the logged-in user's
 * regex lists, calls getDocInfo either with a doctor chat number or with a mobile number. The
 * async callbacks fill the doctor card through updateDoctorInfo, or show the talk-to row or the
 * no-hotline tip on failure. mUser holds the last match, and the click handler uses it to open a
 * chat, falling back to the typed phone number.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.DoctorTask;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewFriendsActivity extends BaseTopActivity {

    @Bind(R.id.delete_btn)
    ImageView mDelete;
    @Bind(R.id.tv_text_num)
    TextView mTextNum;
    @Bind(R.id.rl_talk_to)
    RelativeLayout mTalkTo;
    @Bind(R.id.ll_doc_item)
    LinearLayout mDocItem;
    @Bind(R.id.tv_doc_name)
    TextView mDocName;
    @Bind(R.id.tv_doc_dep)
    TextView mDocDep;
    @Bind(R.id.fl_key_dial)
    LinearLayout mKeyDial;
    @Bind(R.id.call_layout)
    ImageView mCallLayout;
    @Bind(R.id.iv_to_listen)
    ImageView mCallLayoutNot;
    @Bind(R.id.loading_img)
    ImageView mLoadingIv;
    @Bind(R.id.loading_rel)
    View mLoadingLayout;
    @Bind(R.id.rl_no_hotine_tip)
    RelativeLayout mNoHotlinTip;
    @Bind(R.id.iv_doc_head)
    ImageView mDocHead;

    /**
     * Last doctor returned for the current digits; it is reset to null on every text change, so
     * clicks never use a match for an earlier number.
     */
    private User mUser;
    /**
     * Rebuilt on each successful lookup, because the placeholder avatar depends on the doctor's
     * sex.
     */
    private DisplayImageOptions mDisplayImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friends);
        setMode(MODE_NONE);

        // Starts with the keypad shown, the active call button hidden and the inactive one shown;
        // setNumberChangeListener swaps the two buttons once digits exist.
        mKeyDial.setVisibility(View.VISIBLE);
        mCallLayout.setVisibility(View.GONE);
        mCallLayoutNot.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back_finish, R.id.delete_btn, R.id.iv_to_listen, R.id.rl_talk_to, R.id.keyboard_one, R.id.keyboard_two
            , R.id.keyboard_three, R.id.keyboard_four, R.id.keyboard_five, R.id.keyboard_six, R.id.keyboard_seven, R.id.keyboard_eight
            , R.id.keyboard_nine, R.id.keyboard_star, R.id.keyboard_zero, R.id.keyboard_jing, R.id.rl_doc_item, R.id.call_layout})
    void setOnClick(View v) {
        // The handler dispatches on view id, because all bound views share it.
        switch (v.getId()) {
            case R.id.iv_back_finish:
                finish();
                break;
            case R.id.delete_btn:
                // Only the last character is dropped, and the rest is reformatted; for example
                // "138-0013" loses its final 3 and becomes formatNum("138001").
                if (mTextNum.length() > 0) {
                    String num = mTextNum.getText().toString().trim();
                    num = num.substring(0, num.length() - 1);
                    num = num.replaceAll("-", "");
                    mTextNum.setText(StringUtil.formatNum(num));
                }
                break;

            case R.id.rl_talk_to:
                // Dashes are removed before validation, because they exist only for display.
                String phoneNum = mTextNum.getText().toString().replace("-", "");
                if (StringUtil.isPhone(phoneNum)) {
                    startActivity(ChatOtherActivity.getStartIntent(this, phoneNum, null));
                }
                break;

            case R.id.rl_doc_item:
                // When mUser is null the tap does nothing, because the card is only meaningful
                // after a successful lookup.
                if (mUser != null) {
                    startActivity(ChatOtherActivity.getStartIntent(this, mUser.getId()));
                }
                break;

            case R.id.keyboard_one:
            case R.id.keyboard_two:
            case R.id.keyboard_three:
            case R.id.keyboard_four:
            case R.id.keyboard_five:
            case R.id.keyboard_six:
            case R.id.keyboard_seven:
            case R.id.keyboard_eight:
            case R.id.keyboard_nine:
            case R.id.keyboard_star:
            case R.id.keyboard_zero:
            case R.id.keyboard_jing:
                // The first keypress reveals the delete key, which setNumberChangeListener also
                // shows for any non-empty text.
                if (mDelete.getVisibility() == View.GONE) {
                    mDelete.setVisibility(View.VISIBLE);
                }
                // Text that starts with "#" is kept unformatted: its dashes are stripped and the
                // tag is appended raw, so formatNum never groups it.
                if (mTextNum.getText().toString().startsWith("#")) {
                    mTextNum.setText(mTextNum.getText().toString().replaceAll("-", "") + v.getTag());
                } else {
                    mTextNum.setText(StringUtil.formatNum(mTextNum.getText().toString().replaceAll("-", "") + v.getTag()));
                }
                break;

            case R.id.call_layout:
                // A known doctor takes priority over the raw number, which is only used when
                // StringUtil.isPhone accepts it.
                if (mUser != null) {
                    startActivity(ChatOtherActivity.getStartIntent(this, mUser.getId()));
                } else {
                    String num1 = mTextNum.getText().toString().replace("-", "");
                    if (StringUtil.isPhone(num1)) {
                        startActivity(ChatOtherActivity.getStartIntent(this, num1, null));
                    }
                }
                break;
        }
    }

    @OnLongClick(R.id.delete_btn)
    public boolean onLongClick(View v) {
        // Clearing the text also fires setNumberChangeListener with empty text, which repeats most
        // of these resets; this method additionally hides the views directly.
        mTextNum.setText("");
        mTextNum.setTextSize(17);
        mDocItem.setVisibility(View.GONE);
        mTalkTo.setVisibility(View.GONE);
        mDelete.setVisibility(View.GONE);
        mNoHotlinTip.setVisibility(View.GONE);
        // Returning true consumes the long press, so the delete key's click does not also run.
        return true;
    }

    @OnTextChanged(value = R.id.tv_text_num, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void setNumberChangeListener(CharSequence s) {
        // Dashes are stripped, so length checks and regex matches see only the typed characters.
        String num = s.toString().replaceAll("-", "");
        // The old match is cleared before any new lookup, so a stale doctor card never sits next
        // to new digits.
        updateDoctorInfo(null);
        int len = num.length();
        if (len > 0) {
            mDelete.setVisibility(View.VISIBLE);
            mCallLayout.setVisibility(View.VISIBLE);
            mCallLayoutNot.setVisibility(View.GONE);
            // If there is no user or either regex list is null, the method returns before lookups
            // and before changeTextSize, leaving the text size unchanged.
            if (UserManager.getInstance().getCurrentUser() == null ||
                    UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() == null ||
                    UserManager.getInstance().getCurrentUser().getSys_info_audio_num_regex() == null)
                return;
            // An empty doctor chat regex list means only mobile numbers trigger a lookup, passed
            // as the phone argument.
            if (UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() == null
                    || UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length == 0) {
                if (StringUtil.isMobile(num)) {
                    getDocInfo(null, num, false);
                } else {
                    mDocItem.setVisibility(View.GONE);
                    mTalkTo.setVisibility(View.GONE);
                }
            } else {
                // A doctor chat number match is tried before the mobile check, so a number
                // matching both is looked up as a chat number.
                if (PatternNum(num)) {
                    getDocInfo(num, null, false);
                } else if (StringUtil.isMobile(num)) {
                    getDocInfo(null, num, false);

                } else {
                    mDocItem.setVisibility(View.GONE);
                    mTalkTo.setVisibility(View.GONE);
                }
            }
            changeTextSize(num);
        } else {
            mDelete.setVisibility(View.GONE);
            mDocItem.setVisibility(View.GONE);
            mTalkTo.setVisibility(View.GONE);
            mCallLayout.setVisibility(View.GONE);
            mNoHotlinTip.setVisibility(View.GONE);
            mCallLayoutNot.setVisibility(View.VISIBLE);
            mTextNum.setTextSize(17);
        }
    }

    private void getDocInfo(String docChatNum, String phoneNum, final boolean fromOnresume) {
        // The number that was actually sent is captured, so onSuccess can compare it with the
        // current text.
        final String requestedNum = docChatNum != null ? docChatNum : phoneNum;
        new DoctorTask().getDoctorInfoByDCN(this, docChatNum, phoneNum, new AsyncTaskListener<User>() {

            @Override
            public void onStart() {
                // The spinner overlay is shown for the duration of the request; onFinish hides it
                // again.
                mLoadingLayout.setVisibility(View.VISIBLE);
                //加载中动画
                Animation operatingAnim = AnimationUtils.loadAnimation(NewFriendsActivity.this, R.anim.progressbar_spin);
                operatingAnim.setDuration(1000);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                mLoadingIv.startAnimation(operatingAnim);
            }

            @Override
            public void onSuccess(User bean) {
                // Each keypress starts a new request, so results for an earlier prefix are dropped
                // unless the display, with dashes removed, still equals the number that was sent.
                if (!requestedNum.equals(mTextNum.getText().toString().replaceAll("-", ""))) return;
                updateDoctorInfo(bean);
            }

            @Override
            public void onFailure(FailureBean bean) {
                super.onFailure(bean);
                // Failure reads the current text rather than requestedNum: a valid phone number
                // offers the talk-to row, and anything else shows the no-hotline tip.
                String phoneNum = mTextNum.getText().toString().replace("-", "");
                if (StringUtil.isPhone(phoneNum)) {
                    mTalkTo.setVisibility(View.VISIBLE);
                    mNoHotlinTip.setVisibility(View.GONE);
                } else {
                    mTalkTo.setVisibility(View.GONE);
                    mNoHotlinTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                mLoadingLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A null user, or a user without DoctorRef, hides the card and tip but leaves mTalkTo as it
     * is.
     */
    private void updateDoctorInfo(User user) {
        mUser = user;
        if (mUser != null && mUser.getDoctorRef() != null) {
            DoctorRef doctorRef = mUser.getDoctorRef();
            // The placeholder is the generic avatar when sex is empty, the woman avatar when sex
            // equals the literal shown, and the man avatar otherwise.
            mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                    StringUtil.isNullOrEmpty(mUser.getSex()) ? R.drawable.avatar : ("女".equals(mUser.getSex())) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man
            );
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(NewFriendsActivity.this, mUser.getAvatar()), mDocHead, mDisplayImageOptions);
            if (!TextUtils.isEmpty(mUser.getName())) {
                // Names longer than 10 characters are cut to 8 plus "..."; for example, an
                // 11-character name shows as its first 8 characters followed by the dots.
                mDocName.setText(mUser.getName().length() > 10 ? mUser.getName().substring(0, 8) + "..." : mUser.getName());
            } else {
                mDocName.setText(StringUtil.formatNum(mUser.getPhoneNum()));
            }
            // The department is appended after a separator only when present, so a missing
            // department shows just the hospital.
            if (TextUtils.isEmpty(doctorRef.getDepartment())) {
                mDocDep.setText(doctorRef.getHospital());
            } else {
                mDocDep.setText(doctorRef.getHospital() + "  |  " + doctorRef.getDepartment());
            }
            mDocName.setTextColor(getResources().getColor(R.color.gray_less));

            // A found doctor replaces the talk-to row, so only one of the two actions is visible.
            mDocItem.setVisibility(View.VISIBLE);
            mTalkTo.setVisibility(View.GONE);
        } else {
            mDocItem.setVisibility(View.GONE);
            mNoHotlinTip.setVisibility(View.GONE);
        }
    }

    /**
     * Up to 8 characters use size 30; longer input uses 53 minus twice the length, so 12
     * characters give 53 - 24 = 29.
     */
    private void changeTextSize(CharSequence s) {
        int len = s.length();
        if (len <= 8) {
            mTextNum.setTextSize(30);
        } else {
            mTextNum.setTextSize(53 - len * 2);
        }
    }

    /**
     * This returns true when any configured doctor chat regex matches the whole string; an empty
     * input, no user, or a null or empty list all give false.
     */
    private boolean PatternNum(String PhoneNum) {
        if (TextUtils.isEmpty(PhoneNum)) return false;
        if (UserManager.getInstance().getCurrentUser() == null
                || UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex() == null
                || UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex().length == 0)
            return false;
        try {
            // Patterns are compiled on every call, so a change to the user's list takes effect on
            // the next keypress.
            for (String mPatter : UserManager.getInstance().getCurrentUser().getSys_info_doc_chat_num_regex()) {
                Pattern p = Pattern.compile(mPatter);
                Matcher m = p.matcher(PhoneNum);
                // matches() requires the entire number to fit the pattern, so a pattern that
                // matches only part of the number does not count.
                if (m.matches())
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
