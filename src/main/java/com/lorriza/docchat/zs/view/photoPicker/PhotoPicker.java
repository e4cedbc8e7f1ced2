/*
 * A PhotoSelect variant that starts from a copy of the caller's image list and reports a result
 * only after a camera or album request. onActivityResult records whether the latest request code
 * was one of those two before it delegates, and getPhotoFiles returns null otherwise.
 */
package com.lorriza.docchat.zs.view.photoPicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorriza.docchat.zs.common.PhotoSelect;

import java.util.ArrayList;
import java.util.List;

/**
 * 发动态时添加图片：在已有图片后面用相机或相册再加一张（对话框、权限和结果处理都用 PhotoSelect）。
 * getPhotoFiles() 只在上一次结果是拍照/选图时返回新的完整列表，其它请求返回 null。
 */
public class PhotoPicker extends PhotoSelect {
    private boolean mPicked;

    public PhotoPicker(Activity activity, Bundle savedInstanceState) {
        super(activity, savedInstanceState);
    }

    /**
     * @param photoFiles 已选的图片，新图加在它们后面（复制一份，不改调用方的列表）
     */
    public void show(List<String> photoFiles) {
        // The copy keeps added photos out of the caller's list.
        setPhotoFiles(new ArrayList<>(photoFiles));
        show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled camera or album request still sets the flag.
        // Any other request code clears it, even if an earlier pick was never read.
        mPicked = requestCode == REQUEST_CODE_LAUNCHCAMERA || requestCode == REQUEST_CODE_LAUNCHALBUM;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public ArrayList<String> getPhotoFiles() {
        return mPicked ? super.getPhotoFiles() : null;
    }
}
