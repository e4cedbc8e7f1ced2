/*
 * Feeds a grid of square thumbnails from a list of ImageBean and draws each one as selected or not
 * from its flag. Taps on the image and on the select mark go to OnItemClick by position. The
 * adapter never changes a bean, so a new selection shows only after the caller updates the bean
 * and refreshes the adapter. The list is held by reference, so changes to it appear on the next
 * refresh.
 */
package com.lorriza.docchat.zs.view.photoPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.photoPicker.imageloader.ImageLoader;

import java.util.List;

/**
 * 选图网格：方形缩略图，右上角是选中标记；点图片预览，点标记选中/取消（由外部处理并刷新）
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ImageBean> mList;
    private final OnItemClick mOnItemClick;

    public PhotoGridAdapter(Context context, List<ImageBean> list, OnItemClick onItemClick) {
        mContext = context;
        mList = list;
        mOnItemClick = onItemClick;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view still carries the previous image, tint and listeners, so every one of
        // them is reset below for the new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_photo_grid_item, parent, false);
        }
        // The grid's column width is used for both sides, so cells are square. While the column
        // width is still 0, the inflated params are kept.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            int size = ((GridView) parent).getColumnWidth();
            convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        ImageBean bean = mList.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.view_photo_img);
        ImageView select = (ImageView) convertView.findViewById(R.id.view_photo_select);
        ImageLoader.getInstance().loadImage(bean.getAbsolutePath(), image);
        // A selected image gets a translucent dark tint. 0 is fully transparent, so a recycled
        // image is left untinted.
        image.setColorFilter(bean.isSelected() ? 0x77000000 : 0);
        select.setImageResource(bean.isSelected() ? R.drawable.picture_selected : R.drawable.picture_unselected);
        // Fresh listeners capture this position and replace the ones left on a recycled view.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClick.clickImageView(position);
            }
        });
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClick.clickSelectBtn(position);
            }
        });
        return convertView;
    }

    public interface OnItemClick {
        void clickImageView(int position);

        void clickSelectBtn(int position);
    }
}
