/*
 * Supplies the rows of a list of RecordCall entries. getView recycles rows through a tagged
 * ViewHolder and shows the entry's name, falling back to its formatted in-app number and then to
 * its phone number. It loads the other party's circular avatar, taken from the entry's last
 * CallBean. It then sets the dividers by position and shows the last call's creation time.
 */
package com.lorriza.docchat.zs.ui.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.RecordCall;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.List;

public class RecentsNewAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecordCall> mOrdersList;
    private LayoutInflater mInflater;
    /**
     * These avatar options are rebuilt in the matching branch on every bind and are used only by
     * that bind's displayImage call.
     */
    private DisplayImageOptions mCallerDisplayImageOptions;
    private DisplayImageOptions mCalleeDisplayImageOptions;

    /**
     * Keeps the given list as passed, so getCount and getView see later changes made by its owner.
     */
    public RecentsNewAdapter(Context context, List<RecordCall> mOrdersList) {
        this.mContext = context;
        this.mOrdersList = mOrdersList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mOrdersList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrdersList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recent_new_item_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecordCall recordCall = mOrdersList.get(position);
        // A null entry leaves the recycled row showing whatever it held for its previous position.
        if (recordCall != null) {
            CallBean lastOrder = recordCall.getLastOrder();
            UserManager.getInstance().getUserId().equals(lastOrder.getCalleeId());
            if (!TextUtils.isEmpty(recordCall.getName())) {
                holder.mName.setText(recordCall.getName());
            } else if(!TextUtils.isEmpty(recordCall.getDocChatNum())) {
                holder.mName.setText(StringUtil.formatNum(recordCall.getDocChatNum()));
            } else {
                holder.mName.setText(StringUtil.formatNum(recordCall.getPhoneNum()));
            }
            // When the current user was the callee of the last call, the caller's sex and avatar
            // are used. Otherwise the callee's are used. The sex string picks the placeholder: the
            // literal compared here gives the man avatar, any other non-empty value the woman
            // avatar, and an empty one the generic avatar.
            if (UserManager.getInstance().getUserId().equals(lastOrder.getCalleeId())) {
                mCalleeDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                        !StringUtil.isNullOrEmpty(lastOrder.getCallerSex()) ?
                                ("男".equals(lastOrder.getCallerSex()) ? R.drawable.doctor_avatar_man
                                        : R.drawable.doctor_avatar_woman) : R.drawable.avatar);
                // The avatar path goes through addCDN with the context before it is loaded into
                // the head view with the options built just above.
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, lastOrder.getCallerAvatar()), holder.mHead, mCalleeDisplayImageOptions);
            } else {
                mCallerDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                        !StringUtil.isNullOrEmpty(lastOrder.getCalleeSex()) ?
                                ("男".equals(lastOrder.getCalleeSex()) ? R.drawable.doctor_avatar_man
                                        : R.drawable.doctor_avatar_woman) : R.drawable.avatar);
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, lastOrder.getCalleeAvatar()), holder.mHead, mCallerDisplayImageOptions);
            }
            //TODO设置呼入标识
            if (position != (mOrdersList.size() - 1)) {
                holder.mBottomPaddingView.setVisibility(View.VISIBLE);
                holder.mBottomView.setVisibility(View.GONE);
            } else {
                holder.mBottomPaddingView.setVisibility(View.GONE);
                holder.mBottomView.setVisibility(View.VISIBLE);
            }
            // The time text comes from DateUtils.getDocTimeFormatText on the last call's creation
            // time, not from a fixed pattern.
            holder.mCreatTime.setText(DateUtils.getDocTimeFormatText(lastOrder.getCreatedAt()));
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_recent_head)
        ImageView mHead;
        @Bind(R.id.tv_recent_name)
        TextView mName;
        @Bind(R.id.iv_recent_tip)
        ImageView mTip;
        @Bind(R.id.tv_recent_creat_time)
        TextView mCreatTime;
        @Bind(R.id.bottom_line)
        View mBottomView;
        @Bind(R.id.bottom_padding_line)
        View mBottomPaddingView;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
