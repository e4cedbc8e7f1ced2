/*
 * List adapter over UserRef items. It inflates item_burst_user rows, reusing convertView when one
 * is given, and binds a circular avatar and a display name. A null list counts as zero rows. A
 * null entry skips binding, so a reused row keeps its previous content.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.UserRef;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.utils.StringUtil;

import java.util.List;

/**
 * 冒泡详情里踩了这条冒泡的用户：头像和名字，没有名字时显示热线号。
 */
public class CommentBurstAdapter extends BaseAdapter {

    private Context mContext;
    private List<UserRef> mList;

    public CommentBurstAdapter(Context context, List<UserRef> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_burst_user, parent, false);
        }
        UserRef user = mList.get(position);
        if (user != null) {
            // Same avatar default as the customer screen: empty sex gives the generic avatar, "女"
            // the woman avatar, and any other value the man avatar.
            String sex = user.getSex();
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, user.getAvatar()),
                    (ImageView) convertView.findViewById(R.id.iv_avatar),
                    ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(sex) ? R.drawable.avatar
                            : "女".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(StringUtil.isNullOrEmpty(user.getName())
                    ? StringUtil.formatNum(user.getDocChatNum()) : user.getName());
        }
        return convertView;
    }
}
