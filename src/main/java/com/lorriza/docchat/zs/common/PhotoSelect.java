/*
 * Shows a bottom-anchored dialog for taking a photo with the system camera or picking one from the
 * gallery, and collects the resulting file paths in a list the host reads through getPhotoFiles.
 * The host activity must forward onActivityResult, onSaveInstanceState and its permission results
 * to this object. Camera results go to doNext and album results to doNext2, since both permission
 * requests use code 1. When both crop sizes are non-zero, every captured or picked image is first
 * sent to CropImageActivity with photoAbsoluteFile as its save path, and that path is recorded
 * once the crop returns OK. Otherwise camera shots are rotated in place and gallery picks are
 * resolved to file paths. photoAbsoluteFile and the path list are kept across activity recreation
 * through the two Bundle keys.
 */
package com.lorriza.docchat.zs.common;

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
import com.lorriza.docchat.zs.utils.LogUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.photo.CropImageActivity;
import com.lorriza.docchat.zs.utils.photo.ImageUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelect {
    /** 启动相机的请求代码 */
    public static final int REQUEST_CODE_LAUNCHCAMERA = 31;

    /** 处理相册照片返回的请求代码 */
    public static final int REQUEST_CODE_LAUNCHALBUM = 32;

    /** 处理裁剪照片返回的请求代码 */
    public static final int REQUEST_CODE_PHOTOPICKED = 33;

    /** savedInstanceState保存照片路径 */
    public static final String SAVE_PHOTO_PATH = "photoPath";
    /**
     * Bundle key for the collected path list; it is read back only when SAVE_PHOTO_PATH is also
     * present, because onSaveInstanceState writes the two together.
     */
    public static final String SAVE_PHOTO_LIST = "photoList";

    /**
     * Used as an Activity wherever an activity is started, permissions are requested or the media
     * store is queried, so callers pass an Activity here.
     */
    private Context mContext;
    private Dialog mImageUploadDialog;//添加图片的对话框
    private View mImageUploadView;
    /** 照片的绝对路径, 用于调用系统相机的请求  */
    private File photoAbsoluteFile;

    /** 已选取照片的路径 */
    private ArrayList<String> mPhotoFiles = new ArrayList<String>();

    /**
     * True only when both crop sizes are non-zero; it picks which of the two branches in
     * onActivityResult handles a result.
     */
    private boolean mIsCropPhoto;  //是否需要剪切照片
    /**
     * Crop output width and height, sent as outputX/outputY to the crop screens; both stay 0 when
     * cropping is off.
     */
    private int mCropX;
    private int mCropY;


    /**
     * The dialog is built before the crop mode is set and state is restored. For example, (ctx,
     * null, 300, 300) enables a 300x300 crop, while (ctx, b, 300, 0) disables cropping and leaves
     * both sizes at 0.
     */
    public PhotoSelect(Context context, Bundle savedInstanceState, int cropX, int cropY) {
        mContext = context;
        initSelectDialog();
        if (cropX == 0 || cropY == 0) {
            mIsCropPhoto = false;
        } else {
            mIsCropPhoto = true;
            mCropX = cropX;
            mCropY = cropY;
        }
        savedInstanceState(savedInstanceState);
    }

    /**
     * Convenience form that never crops.
     */
    public PhotoSelect(Context context, Bundle savedInstanceState) {
        this(context, savedInstanceState, 0, 0);
    }

    /**
     * Restores state only when the path key exists. The list becomes whatever getStringArrayList
     * returns for SAVE_PHOTO_LIST, replacing the current list object.
     */
    private void savedInstanceState(Bundle savedInstanceState){
        // 如果从堆栈中恢复数据
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_PHOTO_PATH)) {
            setPhotoAbsoluteFile(savedInstanceState.getString(SAVE_PHOTO_PATH));
            setPhotoFiles(savedInstanceState.getStringArrayList(SAVE_PHOTO_LIST));
        }
    }

    /**
     * Nothing is saved until launchCamera or launchAlbum has set photoAbsoluteFile, because the
     * path is the condition for writing both keys.
     */
    public void onSaveInstanceState(Bundle outState){
        // 将图片地址放入到Bundle中
        if (!TextUtils.isEmpty(getPhotoAbsolutePath())) {
            outState.putString(PhotoSelect.SAVE_PHOTO_PATH, getPhotoAbsolutePath());
            outState.putStringArrayList(PhotoSelect.SAVE_PHOTO_LIST, getPhotoFiles());
        }
    }

    /**
     * 初始化选择照片的对话框
     */
    private void initSelectDialog(){
        mImageUploadDialog = new Dialog(mContext,
                R.style.loading_dialog);
        mImageUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageUploadView = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_img,
                null);
        mImageUploadDialog.setContentView(mImageUploadView);
        mImageUploadDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = mImageUploadDialog.getWindow()
                .getAttributes();
        // Stretching the window to the full display width and anchoring it at the bottom makes the
        // dialog span the screen edge to edge.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 设置宽度
        mImageUploadDialog.getWindow().setAttributes(lp);
        mImageUploadDialog.getWindow().setGravity(Gravity.BOTTOM
                );
        // One listener serves the album, camera and cancel buttons; cancel falls to the default
        // case and only dismisses.
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.up_camera:  //相机
                        // Without camera permission the camera is not opened; the host calls doNext
                        // once it is granted.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            break;
                        }
                        // Any exception from launchCamera is caught here, so the dialog still
                        // dismisses below.
                        try {
                            launchCamera();
                        } catch (Exception e) {

                        }
                        break;
                    case R.id.up_album:  //相册

                        // The album only needs read access but asks for read and write, using the
                        // same code 1 as the camera branch.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            break;
                        }
                        try {
                            launchAlbum();
                        } catch (Exception e) {

                        }
                        break;
                    default:
                        break;
                }
                // Runs for every button, including when a permission request was just issued
                // instead of a launch.
                mImageUploadDialog.dismiss();
            }
        };

        mImageUploadView.findViewById(R.id.up_album).setOnClickListener(btnClickListener);
        mImageUploadView.findViewById(R.id.up_camera).setOnClickListener(btnClickListener);
        mImageUploadView.findViewById(R.id.cancel).setOnClickListener(btnClickListener);
    }

    public void show(){
        mImageUploadDialog.show();
    }

    /**
     * Request codes other than the three constants do nothing, so the host can forward every
     * result. In crop mode: the camera result goes to the cropper, the album result sends the
     * picked URI to the cropper, and an OK crop result records the path.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (mIsCropPhoto) {
            switch (requestCode) {
                case PhotoSelect.REQUEST_CODE_LAUNCHCAMERA:
                    if (resultCode != Activity.RESULT_OK) {
                        break;
                    }
                    try {
                        // The camera wrote into photoAbsoluteFile through EXTRA_OUTPUT, and that
                        // same file is the crop's save path, so the crop writes over the shot.
                        doCropPhotoByCropImage(Uri.fromFile(photoAbsoluteFile));
                    } catch (Exception e) {

                    }
                    break;
                case PhotoSelect.REQUEST_CODE_LAUNCHALBUM:
                    // resultCode is not checked here; if a cancelled pick leaves data null, the
                    // exception is caught and nothing is recorded.
                    try {
                        doCropPhotoByCropImage(data.getData());
                    } catch (Exception e) {

                    }
                    break;
                case PhotoSelect.REQUEST_CODE_PHOTOPICKED:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            data.getStringExtra("save-path");
                        }
                        // The recorded path is photoAbsoluteFile, the save-path handed to
                        // CropImageActivity, not a value read from the returned intent.
                        mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case PhotoSelect.REQUEST_CODE_LAUNCHCAMERA:  //相机拍照
                    // Without cropping, the file's existence decides the outcome rather than
                    // resultCode: a cancelled capture that wrote nothing shows the no-image toast.
                    if (photoAbsoluteFile == null || !photoAbsoluteFile.exists()) {
                        ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
                    } else {
                        // Rotation happens before the path is recorded, so readers of the list get
                        // the corrected file.
                        checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());
                        mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                    }
                    break;
                case PhotoSelect.REQUEST_CODE_LAUNCHALBUM:   //照片选取完成, 获得相片路径
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        break;
                    }
                    Uri uri = data.getData();
                    //增加判断content类型的Uri
                    if (uri != null) {
                        if (!TextUtils
                                .isEmpty(StringUtil.findString("file:.*\\.(jpg|png|jpeg|gif)$",
                                        uri.toString(), true))) {
                            mPhotoFiles.add(uri.getPath());
                            break;
                        }
                        // Content URIs are resolved through the DATA column of the first row; an
                        // empty cursor or a missing column records nothing.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        @SuppressWarnings("deprecation")
						Cursor cursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (column_index >= 0) {
                                mPhotoFiles.add(cursor.getString(column_index));
                            }
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 启动相机
     */
    private void launchCamera() {
        // 调用系统相机拍照,  photoAbsoluteFile 为了接收照片
        photoAbsoluteFile = new File(createImagePath());
        LogUtil.i("test", "isFileExist_"+photoAbsoluteFile.getAbsolutePath()+"_"+photoAbsoluteFile.exists());
        // EXTRA_OUTPUT makes the camera save the full image at photoUri, which is why the results
        // are read from photoAbsoluteFile rather than from the returned intent.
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
     * 启动相册
     */
    private void launchAlbum() {
        // A fresh target file is set even for the gallery so a crop has a save path; this also
        // makes onSaveInstanceState start saving.
        photoAbsoluteFile = new File(createImagePath());
        Intent intent =
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_LAUNCHALBUM);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(mContext, R.string.photoselect_albumNotFound);
        }
    }

    /**
     * Results arrive under REQUEST_CODE_PHOTOPICKED, so the crop branch of onActivityResult
     * records photoAbsoluteFile just as it does for CropImageActivity; a failure to start shows
     * the crop-error toast.
     */
    public void doCropPhotoBySystem(Uri uri) {
        try {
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
     * The source is passed as a file path via uriToFilePath, and the output goes to
     * photoAbsoluteFile at mCropX by mCropY with a square frame. If photoAbsoluteFile is still
     * null, the exception lands in the catch and shows the crop-error toast.
     */
    public void doCropPhotoByCropImage(Uri uri) {
        try {
            Intent intent = new Intent(mContext, CropImageActivity.class);
            intent.putExtra("save-path", photoAbsoluteFile.getAbsolutePath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1); // 这两句显示出来的截图方框是正方形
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
     * 从相机拍照后旋转照片
     * 
     * @param photo2Rotate 照片路径的绝对路径
     */
    private void checkPhotoDegree(String photo2Rotate) {
        // 按照片记录的旋转角度纠正方向, 并覆盖原文件
        int degree = ImageUtil.readPictureDegree(photo2Rotate);
        // A degree of 0 leaves the file untouched; otherwise the bitmap is loaded with the
        // display's pixel size, rotated, written back over the same path and then recycled.
        if (degree > 0) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            Bitmap bitmap =
                    ImageUtil.getBitmap(photo2Rotate, dm.widthPixels, dm.heightPixels);
            bitmap = ImageUtil.rotateImageView(degree, bitmap);
            ImageUtil.bitmap2File(bitmap, photo2Rotate);
            bitmap.recycle();
        }
    }

    /**
     * 生成拍照调用方法的图片地址
     * 
     * @return 图片的绝对路径
     */
    private String createImagePath() {
        // 以系统时间作为文件名, 而非递增的方式命名
        long seconds = System.currentTimeMillis() / 1000;
        // Names have one-second resolution: currentTimeMillis 1234567 gives 1234.jpg, and two
        // calls within the same second get the same name.
        String imageName = seconds + ".jpg";

        return MyApplication.CACHE_PHOTO_PATH + imageName;
    }
    
    /**
     * 检测是否有SD卡
     * 
     * @return true：有，否则false
     */
    public static boolean isHasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only or absent storage returns false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The given list object itself is stored, so later additions appear in the caller's list.
     */
    public void setPhotoFiles(ArrayList<String> photoFiles) {
        this.mPhotoFiles = photoFiles;
    }

    /**
     * Returns the live list; changes made by the caller affect later saves.
     */
    public ArrayList<String> getPhotoFiles() {
        return mPhotoFiles;
    }

    public void clearPhotoFiles(){
        mPhotoFiles.clear();
    }

    /**
     * The path is wrapped in a File without any check that it exists.
     */
    public void setPhotoAbsoluteFile(String imagePath) {
        this.photoAbsoluteFile = new File(imagePath);
    }

    public String getPhotoAbsolutePath(){
        return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
    }

    /**
     * Expects the result of the camera request with code 1, where grantResults[0] is the CAMERA
     * entry because it is listed first; grantResults must hold at least one entry.
     */
    public void doNext(int requestCode, int[] grantResults){
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    launchCamera();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * For the album request, grantResults[0] is READ_EXTERNAL_STORAGE, the first permission asked
     * for; the same code 1 is tested as in doNext.
     */
    public void doNext2(int requestCode, int[] grantResults){
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    launchAlbum();
                } catch (Exception e) {

                }
            }
        }
    }
}
