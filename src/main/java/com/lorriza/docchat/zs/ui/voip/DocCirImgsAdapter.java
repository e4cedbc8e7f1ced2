/*
 * Feeds a grid of images, where each entry is a local file path, an http URL or a path resolved
 * through addListCDN. In addable mode an add-image cell follows the images, with the grid capped
 * at nine cells; in read-only mode the grid shows exactly the list. getView reuses cells through a
 * Holder, and displayImage picks the loading source from the path's form.
 */
package com.lorriza.docchat.zs.ui.voip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CdnInfo;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.utils.FileUtils;

import java.util.List;

public class DocCirImgsAdapter extends BaseAdapter {
    private List<String> mlist;
    private Context context;
    private CdnInfo cdn;
    private boolean mIsAddable;
    private DisplayImageOptions mLoadingDisplayImageOptions;
    private DisplayImageOptions mAddImageDisplayImageOptions;

    public DocCirImgsAdapter(Context context, List<String> list, boolean isAddable) {
        mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
        mAddImageDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.add_image);
        this.context = context;
        this.mlist = list;
        mIsAddable = isAddable;
        cdn = SharedPreferencesManager.getInstance().getCdn();
    }

    /**
     * Addable example: 3 images give 4 cells, the fourth being the add tile, while 9 or more
     * images give exactly 9 cells and no add tile.
     */
    public int getCount() {
        /**
         * 最多只能添加9张图片
         */
        if (mIsAddable) {
            return mlist.size() > 8 ? 9 : mlist.size() + 1;
        } else {
            return mlist.size();
        }
    }

    public Object getItem(int position) {
        return mlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_doc_imgs, null);
            holder = new Holder();
            holder.mIv = (ImageView) convertView.findViewById(R.id.case_pic);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (mIsAddable) {
            if (position < mlist.size()) {
                // The background is cleared because a recycled view may have been the add tile and
                // still carry its shape background.
                holder.mIv.setBackgroundResource(0);
                displayImage(position, mlist.get(position), holder.mIv, mLoadingDisplayImageOptions);
            } else {
                // The add tile passes the literal "http", so displayImage takes its URL branch
                // with the add-image options.
                displayImage(position, "http", holder.mIv, mAddImageDisplayImageOptions);
                holder.mIv.setBackgroundResource(R.drawable.shape_drawable);
            }
        } else {
            displayImage(position, mlist.get(position), holder.mIv, mLoadingDisplayImageOptions);
        }
        return convertView;
    }

    /**
     * An existing local file wins and is shown through its file URI; anything starting with "http"
     * loads as is. Any other path goes through addListCDN using mlist.get(position), which equals
     * filePath for list cells.
     */
    private void displayImage(int position, String filePath, ImageView imageView, DisplayImageOptions mLoadingDisplayImageOptions) {
        if (FileUtils.isExist(filePath)) {
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(filePath), imageView, mLoadingDisplayImageOptions);
        } else {
            if (filePath.startsWith("http")) {
                ImageLoaderHelper.getInstance().displayImage(filePath, imageView, mLoadingDisplayImageOptions);
            } else {
                CdnInfo cdn = SharedPreferencesManager.getInstance().getCdn();
                String url = cdn.getUri() + filePath;
                ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addListCDN(context, mlist.get(position)), imageView, mLoadingDisplayImageOptions);
            }
        }
    }

    class Holder {
        ImageView mIv;
    }
}
