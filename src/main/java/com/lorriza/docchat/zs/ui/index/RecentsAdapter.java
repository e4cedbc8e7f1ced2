/*
 * Supplies the rows of a recent-calls list, one CallBean per position. getView recycles row views
 * through a ViewHolder stored as the view's tag. It then picks the direction icon, duration text,
 * name, number and side icon, either from the local-call fields (cusType 1) or from the in-app
 * call fields, where the direction depends on whether the current user is the callee. The side
 * icon's click opens a native contact screen or a doctor profile, following the same branches, and
 * the dividers and creation time are set last.
 */
package com.lorriza.docchat.zs.ui.index;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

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

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.ui.addresslist.NativeContactsActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class RecentsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held as passed rather than copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<CallBean> mOrdersList;
    private LayoutInflater mInflater;

    public RecentsAdapter(Context c, List<CallBean> orderList) {
        mContext = c;
        mOrdersList = orderList;
        mInflater = LayoutInflater.from(mContext);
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
        // The item id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and gets a new holder as its tag, while a recycled row reuses the
        // holder already attached. A recycled row keeps the visibility, text and size set for its
        // previous position, so each branch below has to set what it needs again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.recents_item_layout, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CallBean order = mOrdersList.get(position);
        // True when the signed-in user's id equals the callee id. It decides the icon, the in/out
        // text and the click target in the non-local branch.
        boolean isCallee = UserManager.getInstance().getUserId().equals(order.getCalleeId());
        // Records with cusType 1 take their data from the native fields. Any other value uses the
        // in-app caller and callee fields.
        if (order.getCusType() == 1) {
            // A nativeType of 1 or 3 is shown as incoming, and every other nativeType as outgoing.
            if (order.getNativeType() == 1 || order.getNativeType() == 3) {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_from_other);
                // A duration of zero or below shows the reject text instead of a formatted length.
                if (order.getNativeDuration() <= 0) {
                    viewHolder.talkTime.setText(mContext.getString(R.string.recents_call_reject));
                } else {
                    viewHolder.talkTime.setText(String.format(
                            mContext.getString(R.string.recent_call_in),
                            order.gettalkTimeString(order.getNativeDuration())) );
                }
            } else {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_group);
                if (order.getNativeDuration() <= 0) {
                    viewHolder.talkTime.setText(mContext.getString(R.string.recents_call_reject));
                } else {
                    viewHolder.talkTime.setText(String.format(
                            mContext.getString(R.string.recent_call_out),
                            order.gettalkTimeString(order.getNativeDuration())));
                }
            }
            // With no native name, the name line is hidden and the number is shown at normal size.
            // Otherwise only the name shows and the number is blanked.
            if (TextUtils.isEmpty(order.getNativeName())) {
                viewHolder.mName.setVisibility(View.GONE);
                viewHolder.mNumber.setTextSize(COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.textsize_normal));
                // Spaces are stripped and only the last 11 characters are kept. For example, "+86
                // 138 0000 1111" becomes "+8613800001111" (14 chars), and substring(3, 14) gives
                // "13800001111".
                if (order.getNativeNum().replace(" ", "").length() > 11) {
                    viewHolder.mNumber.setText(StringUtil.formatNum(
                            order.getNativeNum().replace(" ", "").substring(
                                    order.getNativeNum().replace(" ", "").length() - 11,
                                    order.getNativeNum().replace(" ", "").length())));
                } else {
                    viewHolder.mNumber.setText(StringUtil.formatNum(
                            order.getNativeNum().replace( " ", "")));
                }
            } else {
                viewHolder.mName.setVisibility(View.VISIBLE);
                viewHolder.mName.setText(order.getNativeName());
                viewHolder.mNumber.setText("");
            }
            viewHolder.mCallImgView.setImageResource(R.drawable.recent_local_icon);
        } else {
            if (isCallee) {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_from_other);
            } else {
                viewHolder.mCallTypeImg.setImageResource(R.drawable.call_group);
            }
            // Only a time of exactly 0 shows the reject text. Any other value is formatted as
            // incoming or outgoing, depending on isCallee.
            if (order.getTime() == 0) {
                viewHolder.talkTime.setText(R.string.recents_call_reject);
            } else if (isCallee) {
                viewHolder.talkTime.setText(String.format(
                        mContext.getString(R.string.recent_call_in),
                        order.gettalkTimeString(order.getTime())));
            } else {
                viewHolder.talkTime.setText(String.format(mContext.getString(R.string.recent_call_out),
                        order.gettalkTimeString(order.getTime())));
            }
            if (isCallee) {// 接听
                viewHolder.mCallImgView.setImageResource(R.drawable.recent_hotline_icon);
                // On an incoming call with no caller name, the formatted in-app number takes the
                // name line and the number line is blanked. With a name, the number appears below
                // it at the small size.
                if (StringUtil.isNullOrEmpty(order.getCallerName())) {
                    viewHolder.mName.setVisibility(View.VISIBLE);
                    viewHolder.mName.setText(StringUtil.formatNum(order.getCallerDocChatNum()));
                    viewHolder.mNumber.setText("");
                } else {
                    viewHolder.mName.setVisibility(View.VISIBLE);
                    viewHolder.mName.setText(order.getCallerName());
                    viewHolder.mNumber.setTextSize(COMPLEX_UNIT_PX,
                            mContext.getResources().getDimensionPixelSize(R.dimen.textsize_small));
                    viewHolder.mNumber.setText(StringUtil.formatNum(order.getCallerDocChatNum()));
                }
            } else {// 呼出
                // Outgoing calls whose from field is "freePhone" show the local icon and the
                // callee's phone name, or, when that is empty, the phone number alone at normal
                // size. Other outgoing calls show the hotline icon with the callee's name and
                // in-app number.
                if ("freePhone".equals(order.getFrom())) {
                    viewHolder.mCallImgView.setImageResource(R.drawable.recent_local_icon);
                    if (!StringUtil.isNullOrEmpty(order.getCalleePhoneName())) {
                        viewHolder.mName.setVisibility(View.VISIBLE);
                        viewHolder.mName.setText(StringUtil.formatNum(order.getCalleePhoneName()));
                        viewHolder.mNumber.setText("");
                    } else {
                        viewHolder.mName.setVisibility(View.GONE);
                        viewHolder.mName.setText("");
                        viewHolder.mNumber.setTextSize(COMPLEX_UNIT_PX,
                                mContext.getResources().getDimensionPixelSize(R.dimen.textsize_normal));
                        viewHolder.mNumber.setText(StringUtil.formatNum(order.getCalleePhoneNum()));
                    }
                } else {
                    viewHolder.mCallImgView.setImageResource(R.drawable.recent_hotline_icon);
                    viewHolder.mName.setVisibility(View.VISIBLE);
                    viewHolder.mName.setText(order.getCalleeName());
                    viewHolder.mNumber.setTextSize(COMPLEX_UNIT_PX,
                            mContext.getResources().getDimensionPixelSize(R.dimen.textsize_small));
                    viewHolder.mNumber.setText(StringUtil.formatNum(order.getCalleeDocChatNum()));
                }
            }
        }
        final boolean isPrimary=isCallee;
        // Each bind sets a new listener, which replaces the one left from the row's previous
        // position, so a click acts on this position's order.
        viewHolder.mCallImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local records open the native contact screen with the same space-stripped
                // number, cut to its last 11 characters, that the row shows.
                if (order.getCusType() == 1) {
                    if (order.getNativeNum().replace(" ", "").length() > 11) {
                        mContext.startActivity(NativeContactsActivity.getStartIntent(mContext,
                                order.getNativeNum().replace(" ", "").substring(
                                        order.getNativeNum().replace(" ", "").length() - 11,
                                        order.getNativeNum().replace(" ", "").length())));
                    } else {
                        mContext.startActivity(NativeContactsActivity.getStartIntent(mContext,
                                order.getNativeNum().replace(" ", "")));
                    }
                } else {
                    // On "freePhone" records, an incoming call opens the caller's doctor profile
                    // and an outgoing one opens the native contact for the callee's phone number.
                    // Other records open the caller's profile when the user was the callee, and
                    // the callee's profile when the user was the caller.
                    if ("freePhone".equals(order.getFrom())) {
                        if (isPrimary) {
                            mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, order.getCallerId()));
                        } else {
                            mContext.startActivity(NativeContactsActivity.getStartIntent(mContext,
                                    order.getCalleePhoneNum()));
                        }
                    } else {
                        mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext,
                                isPrimary ? order.getCallerId() : order.getCalleeId()));
                    }
                }
            }
        });
        // Every row except the last shows the padded divider, and the last row shows the full
        // bottom line. For example, with 5 items, positions 0 to 3 are padded and position 4 gets
        // the full line.
        if(position != (mOrdersList.size() -1)){
        	viewHolder.mBottomPaddingView.setVisibility(View.VISIBLE);
        	viewHolder.mBottomView.setVisibility(View.GONE);
        }
        else{
        	viewHolder.mBottomPaddingView.setVisibility(View.GONE);
        	viewHolder.mBottomView.setVisibility(View.VISIBLE);
        }
        Date date = new Date(order.getCreatedAt());
        Date currentDate = new Date(System.currentTimeMillis());
        // Compares the day, month and year of the creation time with now, in the default time
        // zone. A record from today shows only "HH:mm", and any other record shows the full date
        // as well.
        if (date.getDate() == currentDate.getDate() && date.getYear() == currentDate.getYear()
                && date.getMonth() == currentDate.getMonth()) {
            viewHolder.createTime.setText(DateUtils.format(order.getCreatedAt(), "HH:mm"));
        } else {
            viewHolder.createTime.setText(DateUtils.format(order.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        }
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.call_type)
        ImageView mCallTypeImg;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.number)
        TextView mNumber;
        @Bind(R.id.talk_time)
        TextView talkTime;
        @Bind(R.id.create_time)
        TextView createTime;
        @Bind(R.id.line1)
        View mLineView;
        @Bind(R.id.call_img)
        ImageView mCallImgView;
        @Bind(R.id.bottom_line)
        View mBottomView;
        @Bind(R.id.bottom_padding_line)
        View mBottomPaddingView;
        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }


}
