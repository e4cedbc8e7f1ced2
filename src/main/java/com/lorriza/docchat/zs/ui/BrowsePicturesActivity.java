package com.lorriza.docchat.zs.ui;

import android.content.Context;
import android.content.Intent;

import com.lorriza.docchat.zs.ui.story.PhotoDetailActivity;
import com.lorriza.docchat.zs.view.photoPicker.ImageBean;

import java.util.List;

/**
 * 浏览大图。界面已在 story/PhotoDetailActivity 写好（同样的 getStartActivity 参数、browse_pictures 布局和返回结果），
 * 调用方用的是这个名字：这里沿用它，只把打开的界面指向本类。
 */
public class BrowsePicturesActivity extends PhotoDetailActivity {

    public static Intent getStartActivity(Context context, List<String> imgUrls, int currentPosition, boolean canDel, boolean rightIsNone) {
        return PhotoDetailActivity.getStartActivity(context, imgUrls, currentPosition, canDel, rightIsNone)
                .setClass(context, BrowsePicturesActivity.class);
    }

    public static Intent getStartActivity(Context context, List<String> imgUrls, int currentPosition, boolean canDel) {
        return PhotoDetailActivity.getStartActivity(context, imgUrls, currentPosition, canDel)
                .setClass(context, BrowsePicturesActivity.class);
    }

    public static Intent getStartActivity(Context context, List<ImageBean> imageBeans, List<String> selectedImages, int currentPosition) {
        return PhotoDetailActivity.getStartActivity(context, imageBeans, selectedImages, currentPosition)
                .setClass(context, BrowsePicturesActivity.class);
    }
}
