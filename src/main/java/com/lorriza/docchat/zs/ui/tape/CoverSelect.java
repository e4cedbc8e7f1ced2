/*
 * Lets an activity pick a photo from the gallery or the camera through a bottom dialog, and
 * collects the resulting file paths in mPhotoFiles. With nonzero crop sizes, each photo passes
 * through CropImageActivity before its path is added. Otherwise the path is added directly, and
 * camera photos are rotated upright first. The owning activity must forward onActivityResult and
 * its permission results (to doNext or doNext2), save state through onSaveInstanceState and hand
 * that Bundle back to the constructor. The context must be an Activity, since it is cast to one to
 * start activities.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.utils.LogUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.photo.CropImageActivity;
import com.lorriza.docchat.zs.utils.photo.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class CoverSelect {
    public static final String SAVE_PHOTO_LIST = "photoList";
    public static final String SAVE_PHOTO_PATH = "photoPath";
    private Context mContext;
    private Dialog mImageUploadDialog;
    private View mImageUploadView;
    /**
     * These codes route results in onActivityResult: 31 comes back from the camera, 32 from the
     * gallery and 33 from the cropper.
     */
    public static final int REQUEST_CODE_LAUNCHCAMERA = 31;
    public static final int REQUEST_CODE_LAUNCHALBUM = 32;
    public static final int REQUEST_CODE_PHOTOPICKED = 33;
    /**
     * Holds the target file for the next camera photo or crop output; each camera or gallery
     * launch replaces it with a fresh path under the cache photo directory.
     */
    private File photoAbsoluteFile;
    private boolean mIsCropPhoto;
    private ArrayList<String> mPhotoFiles = new ArrayList<String>();
    private int mCropX;
    private int mCropY;

    public CoverSelect(Context context, Bundle savedInstanceState, int cropX, int cropY) {
        mContext = context;
        initSelectDialog();
        // A zero in either dimension turns cropping off, so (0, 300) behaves like the two-argument
        // constructor; only nonzero pairs are stored.
        if (cropX == 0 || cropY == 0) {
            mIsCropPhoto = false;
        } else {
            mIsCropPhoto = true;
            mCropX = cropX;
            mCropY = cropY;
        }
        // Restoring after the dialog is built gives a recreated activity back its pending file and
        // the paths already collected.
        savedInstanceState(savedInstanceState);
    }

    public CoverSelect(Context context, Bundle savedInstanceState) {
        this(context, savedInstanceState, 0, 0);
    }

    private void savedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Both values are restored only when a path was saved, matching onSaveInstanceState,
            // which writes the list only alongside the path.
            if (savedInstanceState.containsKey(SAVE_PHOTO_PATH)) {
                setPhotoAbsoluteFile(savedInstanceState.getString(SAVE_PHOTO_PATH));
                setPhotoFiles(savedInstanceState.getStringArrayList(SAVE_PHOTO_LIST));
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written until a camera or gallery launch has set a file, so a selector that
        // was never used adds no keys.
        if (!TextUtils.isEmpty(getPhotoAbsolutePath())) {
            outState.putString(SAVE_PHOTO_PATH, getPhotoAbsolutePath());
            outState.putStringArrayList(SAVE_PHOTO_LIST, getPhotoFiles());
        }
    }

    private void initSelectDialog() {
        mImageUploadDialog = new Dialog(mContext, R.style.loading_dialog);
        mImageUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageUploadView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cover_img, null);
        mImageUploadDialog.setContentView(mImageUploadView);
        mImageUploadDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = mImageUploadDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Full screen width in pixels, together with bottom gravity below, makes the dialog span
        // the bottom edge of the screen.
        p.width = mContext.getResources().getDisplayMetrics().widthPixels; // 宽度为满屏
        mImageUploadDialog.getWindow().setAttributes(p);
        mImageUploadDialog.getWindow().setGravity(Gravity.BOTTOM);

        android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.up_album: // 相册选择图片
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Both permission requests in this listener use code 1. The
                                // activity must therefore know which button was tapped, and route
                                // the result to doNext2 for the gallery or to doNext for the
                                // camera.
                                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            try {
                                launchAlbum();
                            } catch (Exception e) {
                            }
                        }


                        break;
                    case R.id.up_camera: // 拍照选择图片
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            try {
                                launchCamera();
                            } catch (Exception e) {
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Every tap closes the dialog, including cancel and a tap that only requested
                // permissions.
                mImageUploadDialog.dismiss();
            }

        };
        mImageUploadView.findViewById(R.id.up_album).setOnClickListener(listener);
        mImageUploadView.findViewById(R.id.up_camera).setOnClickListener(listener);
        mImageUploadView.findViewById(R.id.cancel).setOnClickListener(listener);
    }

    public void show() {
        mImageUploadDialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cropping mode works in two stages: the gallery or camera result is sent to the cropper,
        // and only the cropper's result adds a path.
        if (mIsCropPhoto) {
            switch (requestCode) {
                case REQUEST_CODE_LAUNCHALBUM:
                    try {
                        doCropPhotoByCropImage(data.getData());
                    } catch (Exception exception) {
                    }
                    break;
                case REQUEST_CODE_LAUNCHCAMERA:
                    try {
                        // The camera wrote to photoAbsoluteFile through EXTRA_OUTPUT, so that file
                        // is both the crop source and, through save-path, the crop destination.
                        doCropPhotoByCropImage(Uri.fromFile(photoAbsoluteFile));
                    } catch (Exception exception) {
                    }
                    break;
                case REQUEST_CODE_PHOTOPICKED:
                    // The cropped file is accepted only on RESULT_OK, and only when the file
                    // actually exists afterwards.
                    if (resultCode == Activity.RESULT_OK && photoAbsoluteFile != null && photoAbsoluteFile.exists()) {
                        mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_CODE_LAUNCHALBUM:
                    // A cancelled pick or a result with no data yields a null uri and adds
                    // nothing.
                    Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
                    if (uri != null) {
                        // A file: uri ending in a jpg, png, jpeg or gif extension already carries
                        // a usable path. Any other uri is resolved through the media store DATA
                        // column.
                        if (!TextUtils.isEmpty(StringUtil.findString("file:.*\\.(jpg|png|jpeg|gif)$", uri.toString(), true))) {
                            mPhotoFiles.add(uri.getPath());
                        } else {// 如果是相对路径
                            String[] proj = {MediaStore.Images.Media.DATA};
                            @SuppressWarnings("deprecation")
                            Cursor cursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null);
                            // An empty cursor adds nothing.
                            if (cursor != null && cursor.moveToFirst()) {
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                mPhotoFiles.add(cursor.getString(column_index));
                            }
                        }
                    }

                    break;
                case REQUEST_CODE_LAUNCHCAMERA:
                    // The result code is not tested here; whether the file exists decides whether
                    // a photo is added.
                    if (photoAbsoluteFile != null && photoAbsoluteFile.exists()) {// 检查旋转角度
                        checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());
                        mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                    } else {
                        ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
                    }
                    break;
            }
        }

    }

    /**
     * 调用摄像头 Intent
     */
    private void launchCamera() {
        // The file is written by the camera app to the uri passed below; the log line only reports
        // whether it exists before launch.
        photoAbsoluteFile = new File(createImagePath());// 暂存图片文件
        LogUtil.i("test", "isFileExist_" + photoAbsoluteFile.getAbsolutePath() + "_" + photoAbsoluteFile.exists());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri = Uri.fromFile(photoAbsoluteFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LAUNCHCAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, R.string.photoselect_cameraNotFound);
        }
    }

    /**
     * 调用相册选择照片
     */
    private void launchAlbum() {
        // The gallery flow also sets a fresh file because, in cropping mode, that file becomes the
        // crop output path.
        photoAbsoluteFile = new File(createImagePath());// 暂存图片文件
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LAUNCHALBUM);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, R.string.photoselect_albumNotFound);
        }
    }

    /**
     * 系统裁剪
     */
    public void doCropPhotoBySystem(Uri uri) {
        try {
            // Asks an external crop activity for an mCropX by mCropY image returned inside the
            // result. Its result comes back under the same request code that
            // doCropPhotoByCropImage uses.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", mCropX);
            intent.putExtra("outputY", mCropY);
            intent.putExtra("return-data", true);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTOPICKED);
        } catch (Exception e) {
            ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
        }
    }

    /**
     * 第三方裁剪组件裁剪
     *
     * @param uri 待裁剪图片
     */
    public void doCropPhotoByCropImage(Uri uri) {
        try {
            Intent intent = new Intent(mContext, CropImageActivity.class);
            // The cropper writes its output to photoAbsoluteFile, which the
            // REQUEST_CODE_PHOTOPICKED branch then checks and adds.
            intent.putExtra("save-path", photoAbsoluteFile.getAbsolutePath());
            intent.putExtra("scale", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", mCropX);
            intent.putExtra("outputY", mCropY);
            intent.putExtra("return-data", false);
            intent.putExtra("image-path", StringUtil.uriToFilePath(uri));
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PHOTOPICKED);
        } catch (Exception e) {
            ToastUtil.showToast(mContext, R.string.photoselect_crop_error);
        }
    }

    /**
     * 旋转图片
     */
    private void checkPhotoDegree(String path) {
        // Only a positive angle from readPictureDegree causes a rewrite. In that case the image is
        // loaded with the screen's pixel size as bounds, rotated, written back over the same path,
        // and the bitmap is recycled to free its memory.
        int degree = ImageUtil.readPictureDegree(path);
        if (degree > 0) {
            DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
            Bitmap bitmap = ImageUtil.getBitmap(path, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
            bitmap = ImageUtil.rotateImageView(degree, bitmap);
            ImageUtil.bitmap2File(bitmap, path);
            bitmap.recycle();
        }
    }

    /**
     * 创建图片路径
     */
    private String createImagePath() {
        // Names use whole seconds, so two launches within one second get the same path:
        // 1700000000123 ms and 1700000000999 ms both give 1700000000.jpg.
        String imageName = System.currentTimeMillis() / 1000 + ".jpg";
        return MyApplication.CACHE_PHOTO_PATH + imageName;
    }

    public static boolean isHasSdcard() {// SD卡
        String state = Environment.getExternalStorageState();
        // Returns true only for the fully mounted state, so read-only mounted storage counts as
        // absent.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public void setPhotoFiles(ArrayList<String> photoFiles) {
        // The list is held by reference, so later adds also appear in the list the caller passed
        // in.
        this.mPhotoFiles = photoFiles;
    }

    public ArrayList<String> getPhotoFiles() {
        return mPhotoFiles;
    }

    /**
     * 清空保存的图片
     */
    public void clearPhotoFiles() {
        // Only empties the list; photoAbsoluteFile keeps its path.
        mPhotoFiles.clear();
    }

    public void setPhotoAbsoluteFile(String path) {
        photoAbsoluteFile = new File(path);
    }

    public String getPhotoAbsolutePath() {
        return (photoAbsoluteFile == null) ? null : photoAbsoluteFile.getAbsolutePath();
    }

    /**
     * 检查权限,准备拍照
     */
    public void doNext(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only grantResults[0], the first permission requested, decides; for the camera
                // request that permission is CAMERA.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        launchCamera();
                    } catch (Exception e) {
                    }
                }
        }
    }

    public void doNext2(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // For the gallery request the first permission, and so the deciding one, is
                // READ_EXTERNAL_STORAGE.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        launchAlbum();
                    } catch (Exception e) {
                    }
                }
        }
    }
}
