/*
 * Feeds the compose screen's photo grid with one tile per entry of the shared list, followed by an
 * add tile until nine tiles are reached. An entry is shown from a local file when one exists, from
 * the entry itself when it starts with http, and otherwise from the stored CDN base joined to the
 * entry.
 */
package com.lorriza.docchat.zs.ui.account;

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

public class MessageImgAdapter extends BaseAdapter{
    private Context context;
    private List<String> mlist;
    private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
    private DisplayImageOptions mAddImageDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.add_image);
    private CdnInfo cdn;

    public MessageImgAdapter(Context context, List<String> mlist) {
        this.context = context;
        this.mlist = mlist;
        cdn = SharedPreferencesManager.getInstance().getCdn();
    }

    @Override
    public int getCount() {
        // Counts one extra add tile, capped at nine. 0 entries give 1 tile, 8 give 9 (eight photos
        // plus add), and 9 or more give 9 with no add tile, so entries past the ninth are not
        // shown.
        return mlist.size()>8?9:mlist.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view's Holder when there is one, avoiding an inflate and a
        // findViewById for each tile.
        Holder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_doc_imgs, null);
            holder = new Holder();
            holder.mIv = (ImageView) convertView.findViewById(R.id.case_pic);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if(position<mlist.size()){
            // Clears the background because a recycled view may have been the add tile, which sets
            // shape_drawable.
            holder.mIv.setBackgroundResource(0);
            displayImage(mlist.get(position), holder.mIv, mLoadingDisplayImageOptions);

        }else{
            // The add tile passes the literal "http" instead of a real path, so its picture
            // depends on the add-image display options.
            displayImage("http",holder.mIv,mAddImageDisplayImageOptions);
            holder.mIv.setBackgroundResource(R.drawable.shape_drawable);
        }

        return convertView;
    }

    class Holder{
        ImageView  mIv ;
    }
    private void displayImage( final String filePath, ImageView imageView, DisplayImageOptions mLoadingDisplayImageOptions) {
        // Local files are tried first, so a freshly picked photo path shows even though it is not
        // a URL.
        if(FileUtils.isExist(filePath)){
            ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.getFileUri(filePath), imageView, mLoadingDisplayImageOptions);
        }else {
            if(filePath.startsWith("http")) {

                ImageLoaderHelper.getInstance().displayImage(filePath, imageView, mLoadingDisplayImageOptions);
            }else{
                CdnInfo cdn = SharedPreferencesManager.getInstance().getCdn();
                // Relative entries get the CDN base, read from preferences anew on each call, put
                // in front of them.
                String imgPath = cdn.getUri()+filePath;
                ImageLoaderHelper.getInstance().displayImage(imgPath, imageView, mLoadingDisplayImageOptions);
            }
        }
    }
}
