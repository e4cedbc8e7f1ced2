/*
 * Binds AudioList items to rows with a ViewHolder. Each bind sets the title, the length converted
 * from seconds by TimeUtils, and the cover loaded through ImageLoaderHelper with the CDN prefix
 * added. Count and items read the caller's list live.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioList;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.utils.TimeUtils;

import java.util.List;

/**
 * 医生主页“他的耳朵”列表：封面、标题、时长。直接持有调用方的列表，调用方改完列表后自己刷新。
 */
public class AudioListAdapter extends BaseAdapter {

    private Context mContext;
    private List<AudioList> mList;
    private LayoutInflater mInflater;
    private DisplayImageOptions mDisplayImageOptions;

    public AudioListAdapter(Context context, List<AudioList> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Built once in the constructor with the given drawable and shared by every row, instead
        // of being built per bind.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back);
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
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_audio_list, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.iv_audio_img);
            holder.title = (TextView) convertView.findViewById(R.id.tv_audio_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_audio_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AudioList audio = mList.get(position);
        holder.title.setText(audio.getTitle());
        holder.time.setText(TimeUtils.secondToMinute(audio.getTime()));
        // Requested on every bind, including recycled views, so a reused row switches to its new
        // cover.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audio.getImg()),
                holder.img, mDisplayImageOptions);
        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
    }
}
