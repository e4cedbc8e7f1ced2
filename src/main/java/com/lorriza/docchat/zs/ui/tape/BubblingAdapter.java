/*
 * Feeds a list of audio comments into an AdapterView, one bubbling_item row per comment, showing
 * the author's avatar and name, the time, the text, a support count and support and oppose icons.
 * getView recycles rows through ViewHolder and reapplies every piece of state on each call. The
 * head and foot listeners are shared by all rows and find their comment through the position
 * stored in the clicked view's tag. A support or oppose tap updates the AudioCommentL in place and
 * sends a request through AccountTask; a successful oppose whose response reports a burst calls
 * the BurstAnimation.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioCommentL;
import com.lorriza.docchat.zs.bean.AudioCommentOppo;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.UserRef;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.List;

public class BubblingAdapter extends BaseAdapter {
    private Context mContext;
    private List<AudioCommentL> mAudioCommentList;
    private LayoutInflater mInflater;
    /**
     * Receives burst callbacks from the oppose listener and stays null until setmBurstAnimation is
     * called, so it must be set before any oppose can succeed with a burst.
     */
    private BurstAnimation mBurstAnimation;

    public void setmBurstAnimation(BurstAnimation mBurstAnimation) {
        this.mBurstAnimation = mBurstAnimation;
    }

    public BubblingAdapter(Context mContext, List<AudioCommentL> audioCommentList) {
        this.mContext = mContext;
        mAudioCommentList = audioCommentList;
        mInflater = LayoutInflater.from(mContext);
        // The three circle avatar options are built once here, and getView picks one per row from
        // the author's sex.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.customer_avatar);
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_man);
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_woman);

    }

    @Override
    public int getCount() {
        return mAudioCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAudioCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false for every position keeps the rows themselves from being clickable or
     * selectable; only child views with their own listeners react to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bubbling_item, null);
            holder = new ViewHolder(convertView);
            // The two shared listeners are attached only when a row is first inflated. On recycled
            // rows they stay in place, and only the position tags set below change.
            holder.mHead.setOnClickListener(mDocInfoOnClickListener);
            holder.mFoot.setOnClickListener(mFootOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The footer block appears only on the last row, and only when there are more than three
        // comments: with 4 comments, row 3 shows it; with 3 comments, no row does.
        if (mAudioCommentList.size() > 3 && position == mAudioCommentList.size() - 1) {
            holder.mRlShow.setVisibility(View.VISIBLE);
        } else {
            holder.mRlShow.setVisibility(View.GONE);
        }

        // These tags must be reset on every call because a recycled view moves between positions,
        // and the shared head and foot listeners read them to find their comment.
        holder.mHead.setTag(position);
        holder.mFoot.setTag(position);

        final ViewHolder finalHolder = holder;
        // A new support listener is set on each getView call so that it captures this call's
        // position and holder.
        holder.mForce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting and disabling the icon straight away blocks a second tap before the
                // list is redrawn.
                v.setSelected(true);
                v.setEnabled(false);
                // While the count is zero the label shows the placeholder text, so the first tap
                // turns it into 1, and later taps add one to the number shown, for example 4
                // becomes 5.
                if (finalHolder.mTimes.getText().toString().equals("加固")) {
                    finalHolder.mTimes.setText("1");

                } else {
                    finalHolder.mTimes.setText("" + (Integer.parseInt(finalHolder.mTimes.getText().toString()) + 1));

                }
                final AudioCommentL acl = mAudioCommentList.get(position);
                if (!acl.isSupport()) {
                    acl.setSupport(true);

                }
                // Both branches end with the stored count raised by one (0 to 1, or 4 to 5),
                // matching the label so that a later redraw shows the same value.
                if (acl.getSupportCount() == 0) {
                    acl.setSupportCount(1);
                } else {
                    acl.setSupportCount(acl.getSupportCount() + 1);
                }
                if (acl != null) {
                    // The response body is ignored because the local comment and label were
                    // already updated above.
                    new AccountTask().supportAudioMoment(mContext, acl.getId(), new AsyncTaskListener<JsonElement>() {
                        @Override
                        public void onSuccess(JsonElement bean) {

                        }
                    });
                }
            }
        });

        AudioCommentL audioCommentL = mAudioCommentList.get(position);
        if (audioCommentL != null) {
            holder.mContent.setText(audioCommentL.getContent());

            // A zero count shows the same placeholder label that the support listener tests for,
            // instead of 0.
            holder.mTimes.setText(audioCommentL.getSupportCount() == 0 ? "加固" : audioCommentL.getSupportCount() + "");
            holder.mTime.setText(DateUtils.getDocTimeFormatText(audioCommentL.getCreatedAt()));
            UserRef userRef = audioCommentL.getUserRef();
            if (userRef != null) {
                holder.mName.setText(userRef.getName());
                // An empty sex uses the customer avatar options, the literal value compared here
                // uses the woman options, and any other value uses the man options.
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, userRef.getAvatar()), holder.mHead,
                        StringUtil.isNullOrEmpty(userRef.getSex()) ? mDisplayImageOptions : "女".equals(userRef.getSex()) ? mWomanDisplayImageOptions : mManDisplayImageOptions);
            }

            // Icon state is set in both branches because a recycled row may still carry the
            // selected, disabled state of another comment.
            if (audioCommentL.isSupport()) {
                holder.mForce.setSelected(true);
                holder.mForce.setEnabled(false);
            } else {
                holder.mForce.setSelected(false);
                holder.mForce.setEnabled(true);
            }
            if (audioCommentL.isOppose()) {
                holder.mFoot.setSelected(true);
                holder.mFoot.setEnabled(false);
            } else {
                holder.mFoot.setSelected(false);
                holder.mFoot.setEnabled(true);
            }
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_head_b)
        ImageView mHead;
        @Bind(R.id.tv_name_b)
        TextView mName;
        @Bind(R.id.tv_time_b)
        TextView mTime;
        @Bind(R.id.tv_content_b)
        TextView mContent;
        @Bind(R.id.tv_force_times)
        TextView mTimes;
        @Bind(R.id.iv_force)
        ImageView mForce;
        @Bind(R.id.iv_foot)
        ImageView mFoot;
        @Bind(R.id.rl_rl_show)
        RelativeLayout mRlShow;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface BurstAnimation {
        void burst(int position);
    }

    View.OnClickListener mDocInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the Integer position written in getView.
            AudioCommentL acl = mAudioCommentList.get((Integer) v.getTag());
            if (acl != null && acl.getUserRef() != null) {
                mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, acl.getUserRef().getId()));
            }
        }
    };

    View.OnClickListener mFootOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int position = (Integer) v.getTag();
            final AudioCommentL acl = mAudioCommentList.get(position);
            if (acl != null) {
                new AccountTask().oppoAudioMoment(mContext, acl.getId(), new AsyncTaskListener<AudioCommentOppo>() {

                    @Override
                    public void onSuccess(AudioCommentOppo bean) {
                        acl.setOppose(true);
                        // The request is asynchronous, and by the time it answers the row may have
                        // been recycled for another position. The icon is therefore changed only
                        // if its tag still holds this position, while the comment's oppose flag is
                        // set either way.
                        if (Integer.valueOf(position).equals(v.getTag())) {
                            v.setSelected(true);
                            v.setEnabled(false);
                        }
                        if (bean != null && bean.isBurst()) {
                            // burst receives the position of the comment that the server reported
                            // as burst.
                            mBurstAnimation.burst(position);
                        }
                    }

                    @Override
                    public void onFailure(FailureBean bean) {
                        super.onFailure(bean);
                        ToastUtil.showToast(mContext, bean.getMsg());
                    }
                });
            }
        }
    };

    private DisplayImageOptions mDisplayImageOptions;
    private DisplayImageOptions mManDisplayImageOptions;
    private DisplayImageOptions mWomanDisplayImageOptions;
}
