/*
 * Turns a list of User records into list rows showing avatar, name, formatted number and latest
 * moment. Inflated rows are reused through a ViewHolder stored in the row's tag. The caller's list
 * is read on every getCount and getView call, so changes to it appear once the caller notifies the
 * adapter. Divider visibility depends on where the row sits in the list, so the first and last
 * rows look different from the middle ones.
 */
package com.lorriza.docchat.zs.ui.backupdoc;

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
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.List;

public class BackUpAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<User> mFavoritesList;

    private View.OnClickListener mOnDetailClickListener;

    /**
     * Two circle-crop image options are built once and differ only in their placeholder drawable;
     * getView picks one per row by sex.
     */
    private DisplayImageOptions mManDisplayImageOptions;
    private DisplayImageOptions mWomanDisplayImageOptions;


    public BackUpAdapter(Context context, List<User> list, View.OnClickListener listener) {
        this.mContext = context;
        this.mFavoritesList = list;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mOnDetailClickListener = listener;

        this.mManDisplayImageOptions = ImageLoaderHelper.getInstance()
                .getCircleImageOptions(R.drawable.doctor_avatar_man);
        this.mWomanDisplayImageOptions = ImageLoaderHelper.getInstance()
                .getCircleImageOptions(R.drawable.doctor_avatar_woman);
    }

    @Override
    public int getCount() {
        return mFavoritesList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFavoritesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder as its tag; only a fresh inflation creates and
        // tags a new holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.back_up_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User item = mFavoritesList.get(position);

        // Rows whose sex is exactly "女" (female) get the woman placeholder. Any other value, null
        // included, gets the man placeholder.
        ImageLoaderHelper.getInstance().displayImage(
                ImageLoaderHelper.addCDN(mContext, item.getAvatar()),
                holder.avatar,
                "女".equals(item.getSex()) ? mWomanDisplayImageOptions
                        : mManDisplayImageOptions);
        holder.name.setText(item.getName());
        holder.num.setText(StringUtil.formatNum(item.getDocChatNum()));
        // Colors and visibilities are set on every call because a recycled row keeps whatever the
        // previous item left on it.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        holder.num.setTextColor(mContext.getResources().getColor(R.color.gray_less));

        // An empty or null moment shows "暂无动态" (no updates yet).
        holder.message.setText(TextUtils.isEmpty(item.getCurrentMoment()) ? "暂无动态" : item.getCurrentMoment());
        if(position == 0) {
            holder.mTopLine.setVisibility(View.VISIBLE);
        } else {
            holder.mTopLine.setVisibility(View.GONE);
        }
        // Every row except the last shows the padded divider, and only the last shows the full
        // bottom line. Example: with 3 items, rows 0 and 1 get the padded line and row 2 gets the
        // bottom line; row 0 also shows the top line.
        if (position != mFavoritesList.size() - 1) {
            holder.mBottomView.setVisibility(View.GONE);
            holder.mHasPaddingLineView.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomView.setVisibility(View.VISIBLE);
            holder.mHasPaddingLineView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.num)
        TextView num;
        @Bind(R.id.message)
        TextView message;
        @Bind(R.id.bottom_line)
        View mBottomView;
        @Bind(R.id.bottom_padding_line)
        View mHasPaddingLineView;
        @Bind(R.id.top_line)
        View mTopLine;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
