/*
 * Adapts a list of UserPartInfo into rows of a ListView-style widget, grouping consecutive entries
 * that share a phone number by hiding the repeated header and switching separators. Each row
 * caches its views in a ButterKnife-bound ViewHolder kept as the row's tag. On every getView the
 * listeners are set again and read the list by position when clicked. They copy the number, send
 * an SMS, place a native call, open an in-app chat or open a doctor's page.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.UserPartInfo;
import com.lorriza.docchat.zs.ui.doctor.ChatOtherActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.utils.PhoneUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

import java.util.List;

public class NativeMoreAdapter extends BaseAdapter {
    private List<UserPartInfo> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private String name;

    /**
     * The list is held by reference, so changes to it show on the next redraw; name is only
     * forwarded to the chat screen.
     */
    public NativeMoreAdapter(List<UserPartInfo> list, Context mContext, String name) {
        this.mList = list;
        this.mContext = mContext;
        this.name = name;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.native_more_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Row 0 always shows the header without its title background. A later row hides header and
        // line1 only when its phone is non-empty and equals the previous row's. Phones A, A, B
        // give header shown, hidden, shown.
        if (position == 0) {
            holder.mTopLayout.setVisibility(View.VISIBLE);
            holder.mTitleBg.setVisibility(View.GONE);
            holder.line1.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(mList.get(position).getPhoneNum())
                    && mList.get(position).getPhoneNum().equals(mList.get(position-1).getPhoneNum())){
                holder.mTopLayout.setVisibility(View.GONE);
                holder.line1.setVisibility(View.GONE);
            } else {
                holder.mTopLayout.setVisibility(View.VISIBLE);
                holder.mTitleBg.setVisibility(View.VISIBLE);
                holder.line1.setVisibility(View.VISIBLE);
            }
        }

        // The last row shows line3 and hides line2. Another row shows line2 only when the next row
        // has the same non-empty phone; otherwise both are hidden. Phones A, A, B give line2 on
        // row 0, nothing on row 1 and line3 on row 2.
        if (position ==  mList.size() -1){
            holder.line2.setVisibility(View.GONE);
            holder.line3.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(mList.get(position).getPhoneNum())
                    && mList.get(position).getPhoneNum().equals(mList.get(position + 1).getPhoneNum())) {
                holder.line3.setVisibility(View.GONE);
                holder.line2.setVisibility(View.VISIBLE);
            } else {
                holder.line2.setVisibility(View.GONE);
                holder.line3.setVisibility(View.GONE);
            }
        }
        Log.e("NIRVANA", "" + mList.get(position).toString());
        holder.mPhone.setText(StringUtil.formatNum(mList.get(position).getPhoneNum()));
        // The hotline text is cleared when the hotline number is empty, so a recycled row cannot
        // keep an earlier entry's text.
        if (!TextUtils.isEmpty(mList.get(position).getDocChatNum())){
            holder.mRlHot.setVisibility(View.VISIBLE);
            holder.mHotLine.setText("热线号: " + StringUtil.formatNum(mList.get(position).getDocChatNum()));
        } else {
            holder.mRlHot.setVisibility(View.GONE);
            holder.mHotLine.setText("");
        }

        // A final copy lets the anonymous listener capture the holder.
        final ViewHolder finalHolder = holder;
        holder.mPhone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context
                        .CLIPBOARD_SERVICE);
                // The copy is the displayed text, which is the number after StringUtil.formatNum,
                // not the raw field.
                cmb.setText(finalHolder.mPhone.getText().toString());
                ToastUtil.showToast(mContext, "复制成功");

                return true;
            }
        });
        holder.mInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentUtils.sendMessage(mContext, mList.get(position).getPhoneNum());
            }
        });

        holder.mNative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneUtils().CallNativePhone(mContext, mList.get(position).getPhoneNum());
            }
        });

        holder.mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chat opens only when StringUtil.isEasyPhone accepts the number; any other
                // number shows a toast instead.
                if (StringUtil.isEasyPhone(mList.get(position).getPhoneNum())) {
                    mContext.startActivity(ChatOtherActivity.getStartIntent(mContext,
                            mList.get(position).getPhoneNum(), name));
                } else {
                    ToastUtil.showToast(mContext, R.string.only_phone_num);
                }
            }
        });

        holder.mRlHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, mList.get
                        (position).getId()));
            }
        });

        // An empty id hides the hotline block even when a hotline number set it visible above,
        // since the doctor page needs the id.
        if (TextUtils.isEmpty(mList.get(position).getId())){
            holder.mRlHot.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_message)
        TextView mInfo;
        @Bind(R.id.tv_native)
        TextView mNative;
        @Bind(R.id.tv_phone)
        TextView mPhone;
        @Bind(R.id.rl_hot)
        RelativeLayout mRlHot;
        @Bind(R.id.tv_hot_line)
        TextView mHotLine;
        @Bind(R.id.top)
        View mTopLayout;
        @Bind(R.id.line1)
        View line1;
        @Bind(R.id.line2)
        View line2;
        @Bind(R.id.line3)
        View line3;
        @Bind(R.id.title_bg)
        View mTitleBg;
        @Bind(R.id.tv_send_voice)
        TextView mSend;
        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
