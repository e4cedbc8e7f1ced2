/*
 * Feeds a list of favorite doctors into list rows grouped under letter headers. getView recycles
 * rows through a ViewHolder kept in each row's tag, then uses the two section helpers to decide
 * whether the row starts a new letter group, picks an avatar placeholder by sex and fills the name
 * and latest activity. The adapter reads the list it was given directly, so each user's sort
 * letter must be set and the list sorted by it for each letter to get one header.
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
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Same list object the owner passes in; no copy is made, so the owner's changes show once the
     * data set is notified.
     */
    private List<User> mFavoritesList;

    private DisplayImageOptions mDisplayImageOptions;

    public FavoritesAdapter(Context mContext, List<User> mFavoritesList) {
        this.mContext = mContext;
        this.mFavoritesList = mFavoritesList;
        mInflater = LayoutInflater.from(mContext);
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
        // Row ids are plain positions, so they do not follow a doctor across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_doctor_info_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final User mUser = mFavoritesList.get(position);

        // A row shows the letter header only when it is the first row with its letter; e.g. sort
        // letters A, A, B give headers at positions 0 and 2, while position 1 shows the thin title
        // line instead.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.mTitleLine.setVisibility(View.GONE);
            holder.catalog.setText(mUser.getSortLetter());
        } else {
            holder.mTitleLine.setVisibility(View.VISIBLE);
            holder.catalog.setVisibility(View.GONE);
        }

        // Both branches set visibility because a recycled row keeps whatever state the previous
        // item left on it.
        if (position == 0) {
            holder.mLine1.setVisibility(View.VISIBLE);
        } else {
            holder.mLine1.setVisibility(View.GONE);
        }

        // An empty sex gets the generic avatar as placeholder, "女" the woman doctor image, and any
        // other value the man doctor image.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
                StringUtil.isNullOrEmpty(mUser.getSex()) ? R.drawable.avatar
                        : "女".equals(mUser.getSex()) ? R.drawable.doctor_avatar_woman
                        : R.drawable.doctor_avatar_man);
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, mUser.getAvatar()), holder.avatar,
                mDisplayImageOptions);

        holder.name.setText(mUser.getName());
        // The count text and both colours are reset on every bind so recycled rows do not carry
        // over earlier values.
        holder.num.setText("");
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        holder.num.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        holder.message.setText(TextUtils.isEmpty(mUser.getCurrentMoment()) ? "暂无动态" : mUser.getCurrentMoment());

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.catalog)
        TextView catalog;
        @Bind(R.id.avatar)
        ImageView avatar;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.num)
        TextView num;
        @Bind(R.id.message)
        TextView message;
        @Bind(R.id.fav_title_line)
        View mTitleLine;
        @Bind(R.id.line1)
        View mLine1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public int getSectionForPosition(int position) {
        // Returns the first character of the sort letter as its char code, e.g. "B" gives 66.
        return mFavoritesList.get(position).getSortLetter().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan for the first user whose uppercased sort letter equals the code; gives -1
        // when no user has that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mFavoritesList.get(i).getSortLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
