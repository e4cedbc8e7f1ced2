/*
 * Grid adapter that shows local image files as cover choices and marks each cell whose SurfaceBean
 * reports ismChoose. It reads the caller's list on every call, so changes to the beans appear
 * after notifyDataSetChanged.
 */
package com.lorriza.docchat.zs.ui.story;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.SurfaceBean;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;

import java.util.List;

/**
 * 选封面的图片格子：本地照片，被选中的那张右上角打勾。
 */
public class SurfaceAdapter extends BaseAdapter {

    private Context mContext;
    private List<SurfaceBean> mList;
    private DisplayImageOptions mDisplayImageOptions;

    public SurfaceAdapter(Context context, List<SurfaceBean> list) {
        mContext = context;
        mList = list;
        // Built once with none_img as the placeholder and reused for every cell.
        mDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_surface, parent, false);
        }
        SurfaceBean surface = mList.get(position);
        // Bean URLs are file paths, which are turned into file URIs for the image loader.
        ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(surface.getUrl()),
                (ImageView) convertView.findViewById(R.id.iv_surface), mDisplayImageOptions);
        // GONE removes the check mark from unselected cells instead of just hiding it.
        convertView.findViewById(R.id.tv_surface_check).setVisibility(surface.ismChoose() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
