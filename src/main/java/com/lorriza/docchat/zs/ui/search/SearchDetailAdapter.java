/*
 * Renders a list of User objects as search result rows. The list object comes from the caller and
 * is kept as given, so the caller's changes show after notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder stored in the view tag. It fills each row with a round avatar
 * whose placeholder depends on sex, the name, the formatted number and the latest moment text. The
 * last row gets a different bottom divider.
 */
package com.lorriza.docchat.zs.ui.search;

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

public class SearchDetailAdapter extends BaseAdapter {

    private Context mContext;
    private List<User> mList;
    private LayoutInflater mInflater;

    /**
     * Both option sets are built once in the constructor rather than for every row.
     */
    private DisplayImageOptions mManDisplayImageOptions, mWomanDisplayImageOptions;

    public SearchDetailAdapter(Context context, List<User> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_man);
        mWomanDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.doctor_avatar_woman);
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder rides in the tag so
        // the lookups happen once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.back_up_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User user = mList.get(position);

        // A user whose getSex equals the literal checked here gets the woman placeholder options.
        // Every other value, null included, gets the man options.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()), holder.avatar,
                "女".equals(user.getSex()) ? mWomanDisplayImageOptions : mManDisplayImageOptions);

        holder.name.setText(user.getName());

        holder.num.setText(StringUtil.formatNum(user.getDocChatNum()));
        // The colors are reapplied on every bind, so a recycled row always shows this color.
        holder.name.setTextColor(mContext.getResources().getColor(R.color.gray_less));
        holder.num.setTextColor(mContext.getResources().getColor(R.color.gray_less));

        // The fixed fallback text is shown when the moment is null or empty.
        holder.message.setText(TextUtils.isEmpty(user.getCurrentMoment()) ? "暂无动态" : user.getCurrentMoment());

        // Every row but the last shows the padding line, and the last shows the full bottom line.
        // With 3 items, positions 0 and 1 get padding and position 2 gets the full line. Both
        // views are set each time because a recycled row keeps its old visibility.
        if (position != mList.size() - 1) {
            holder.mBottomPaddingView.setVisibility(View.VISIBLE);
            holder.mBottomView.setVisibility(View.GONE);
        } else {
            holder.mBottomPaddingView.setVisibility(View.GONE);
            holder.mBottomView.setVisibility(View.VISIBLE);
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
        View mBottomPaddingView;

        ViewHolder(View view) {
            // Fills the annotated fields from the row view through the matching view binder.
            ButterKnife.bind(this, view);
        }
    }


}
