/*
 * Renders a list of coupons as mywallet_coupon_item rows. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag. It then picks how to show the value and the validity text from
 * the coupon type, and shows the subtitle only when it is non-empty. getCount and getView read the
 * list passed to the constructor directly.
 */
package com.lorriza.docchat.zs.ui.wallet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.Coupon;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.List;

public class MyWalletCouponAdapter extends BaseAdapter{

    private Context mContext;
    private List<Coupon> mList;
    private LayoutInflater mInflater;

    public MyWalletCouponAdapter(Context context, List<Coupon> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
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
        // Uses the position as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated and bound only when there is no recycled view; a recycled row
            // gets its holder back from the tag.
            convertView = mInflater.inflate(R.layout.mywallet_coupon_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Coupon bean = mList.get(position);
        holder.title.setText(bean.getTitle());
        StringBuilder sb = new StringBuilder();
        // Built from the begin month, begin day and end day, so the end month does not appear.
        // Only type-1 coupons use this text.
        sb.append(StringUtil.delFirstZero(DateUtils.format(bean.getDateBegin(), "MM"))).append("月").
                append(StringUtil.delFirstZero(DateUtils.format(bean.getDateBegin(), "dd"))).append("日至").
                append(StringUtil.delFirstZero(DateUtils.format(bean.getDateEnd(), "dd"))).append("日");
        // Type 2 hides the plain value label and shows the zhe label. Every other type shows the
        // label and the numeric rmb value.
        if (2 == bean.getType()) {
            // type 2: show the description without its last character
            holder.rmbLabel.setVisibility(View.GONE);
            holder.mRmbZhe.setVisibility(View.VISIBLE);
            // A one-character description shows as empty text, and an empty description makes
            // substring throw.
            holder.rmb.setText(bean.getRmbDescription().substring(0, bean.getRmbDescription().length() - 1));
        } else {
            holder.rmbLabel.setVisibility(View.VISIBLE);
            holder.mRmbZhe.setVisibility(View.GONE);
            holder.rmb.setText(bean.getRmb() + "");
        }

        if (bean.getType() == 1) {
            // Hours are shown by appending ":00" to the raw value, so a begin time of 9 and an end
            // time of 18 show as "9:00" and "18:00".
            holder.expired.setText(String.format(mContext.getString(R.string.my_wallet_valid_time), sb.toString(), bean.getTimeBegin() + ":00", bean.getTimeEnd() + ":00"));
        } else {
            // Every type other than 1 shows only the expiry date, formatted as yyyy-MM-dd.
            holder.expired.setText(String.format(mContext.getString(R.string.my_wallet_expired), DateUtils.format(bean.getExpiredAt(), "yyyy-MM-dd")));
        }

        if (TextUtils.isEmpty(bean.getSubTitle())) {
            holder.mDetailText.setVisibility(View.GONE);
        } else {
            holder.mDetailText.setVisibility(View.VISIBLE);
            holder.mDetailText.setText(bean.getSubTitle());
        }

        return convertView;
    }

    /**
     * The constructor fills the fields through ButterKnife.bind, which uses the generated
     * ViewHolder binder. A holder is created once per inflated row and then reused with that row.
     */
    class ViewHolder {
        @Bind(R.id.rmb_label)
        TextView rmbLabel;
        @Bind(R.id.rmb)
        TextView rmb;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.expired)
        TextView expired;
        @Bind(R.id.rmb_zhe)
        TextView mRmbZhe;
        @Bind(R.id.detail)
        TextView mDetailText;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
