/*
 * Shows a bottom-anchored dialog for taking a photo with the system camera or picking one from the
 * gallery, and gathers the resulting file paths in a list the host reads through getPhotoFiles. It
 * uses request codes 34 to 36, Bundle keys ending in Back and permission code 2, so it can run in
 * the same activity as PhotoSelect without their results mixing. The host must forward
 * onActivityResult, onSaveInstanceState and its permission results, with doNext for the camera and
 * doNext2 for the album. With both crop sizes non-zero, images go through CropImageActivity into
 * photoAbsoluteFile before the path is recorded. Otherwise camera shots are rotated in place and
 * gallery picks are resolved to file paths.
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

public class PhotoSelectBack {
    /** 启动相机的请求代码 */
    public static final int REQUEST_CODE_LAUNCHCAMERA = 34;

    /** 处理相册照片返回的请求代码 */
    public static final int REQUEST_CODE_LAUNCHALBUM = 35;

    /** 处理裁剪照片返回的请求代码 */
    public static final int REQUEST_CODE_PHOTOPICKED = 36;

    /** savedInstanceState保存照片路径 */
    public static final String SAVE_PHOTO_PATH = "photoPathBack";
    /**
     * The Back suffix keeps these keys apart from PhotoSelect's, so both helpers can save into one
     * Bundle; the list is restored only alongside the path key.
     */
    public static final String SAVE_PHOTO_LIST = "photoListBack";

    /**
     * Used as an Activity for starting activities, requesting permissions and querying the media
     * store, so callers pass an Activity here.
     */
    private Context mContext;
    private Dialog mImageUploadDialog;//添加图片的对话框
    private View mImageUploadView;
    /** 照片的绝对路径, 用于调用系统相机的请求  */
    private File photoAbsoluteFile;

    /** 已选取照片的路径 */
    private ArrayList<String> mPhotoFiles = new ArrayList<String>();

    /**
     * True only when both crop sizes are non-zero; it selects the crop branch of onActivityResult.
     */
    private boolean mIsCropPhoto;  //是否需要剪切照片
    /**
     * Sent as outputX/outputY to the crop screens; both stay 0 when cropping is off.
     */
    private int mCropX;
    private int mCropY;


    /**
     * The dialog is built first; for example, (ctx, null, 200, 200) enables a 200x200 crop, while
     * a 0 in either size disables cropping.
     */
    public PhotoSelectBack(Context context, Bundle savedInstanceState, int cropX, int cropY) {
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
    public PhotoSelectBack(Context context, Bundle savedInstanceState) {
        this(context, savedInstanceState, 0, 0);
    }

    /**
     * Acts only when the path key is present; the list is replaced by whatever getStringArrayList
     * returns for the list key.
     */
    private void savedInstanceState(Bundle savedInstanceState){
        // 如果从堆栈中恢复数据
        if (savedInstanceState != null && savedInstanceState.containsKey(SAVE_PHOTO_PATH)) {
            setPhotoAbsoluteFile(savedInstanceState.getString(SAVE_PHOTO_PATH));
            setPhotoFiles(savedInstanceState.getStringArrayList(SAVE_PHOTO_LIST));
        }
    }

    /**
     * Nothing is written until a launch has set photoAbsoluteFile, because the path is the
     * condition for saving both keys.
     */
    public void onSaveInstanceState(Bundle outState){
        // 将图片地址放入到Bundle中
        if (!TextUtils.isEmpty(getPhotoAbsolutePath())) {
            outState.putString(PhotoSelectBack.SAVE_PHOTO_PATH, getPhotoAbsolutePath());
            outState.putStringArrayList(PhotoSelectBack.SAVE_PHOTO_LIST, getPhotoFiles());
        }
    }

    /**
     * 初始化选择照片的对话框
     */
    private void initSelectDialog(){
        mImageUploadDialog = new Dialog(mContext,
                R.style.loading_dialog);
        mImageUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mImageUploadView = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_back,
                null);
        mImageUploadDialog.setContentView(mImageUploadView);
        mImageUploadDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = mImageUploadDialog.getWindow()
                .getAttributes();
        // Full display width plus bottom gravity lets the dialog span the screen along its bottom
        // edge.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels; // 设置宽度
        mImageUploadDialog.getWindow().setAttributes(lp);
        mImageUploadDialog.getWindow().setGravity(Gravity.BOTTOM
        );
        // Shared by the album, camera and cancel buttons; cancel reaches the default case and only
        // dismisses.
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.up_camera_back:  //相机
                        // Without camera permission the camera is not opened; the host calls doNext
                        // once it is granted.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            // Code 2 keeps this request apart from PhotoSelect's code 1 in the
                            // host's permission callback.
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            break;
                        }
                        // Exceptions from launchCamera are caught so the dismiss below still runs.
                        try {
                            launchCamera();
                        } catch (Exception e) {

                        }
                        break;
                    case R.id.up_album_back:  //相册
                        // Without read permission the album is not opened; the host calls doNext2
                        // once it is granted. Both branches share request code 2.
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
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
                // Runs after every button, including when a permission request replaced the
                // launch.
                mImageUploadDialog.dismiss();
            }
        };

        mImageUploadView.findViewById(R.id.up_album_back).setOnClickListener(btnClickListener);
        mImageUploadView.findViewById(R.id.up_camera_back).setOnClickListener(btnClickListener);
        mImageUploadView.findViewById(R.id.cancel_back).setOnClickListener(btnClickListener);
    }

    public void show(){
        mImageUploadDialog.show();
    }

    /**
     * Unknown request codes are ignored, so the host may forward every result. In crop mode,
     * camera and album results go to the cropper, and the crop result records photoAbsoluteFile.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (mIsCropPhoto) {
            switch (requestCode) {
                case PhotoSelectBack.REQUEST_CODE_LAUNCHCAMERA:
                    if (resultCode != Activity.RESULT_OK) break;
                    try {
                        // photoAbsoluteFile received the camera output through EXTRA_OUTPUT and is
                        // also the crop's save path, so the crop writes over the shot.
                        doCropPhotoByCropImage(Uri.fromFile(photoAbsoluteFile));
                    } catch (Exception e) {

                    }
                    break;
                case PhotoSelectBack.REQUEST_CODE_LAUNCHALBUM:
                    try {
                        // No resultCode check; if a cancelled pick leaves data null, the exception
                        // is caught and nothing is recorded.
                        doCropPhotoByCropImage(data.getData());
                    } catch (Exception e) {

                    }
                    break;
                case PhotoSelectBack.REQUEST_CODE_PHOTOPICKED:
                    // This branch needs both RESULT_OK and a non-null intent before it records the
                    // path; the path itself comes from photoAbsoluteFile.
                    if (resultCode != Activity.RESULT_OK || data == null) break;
                    data.getStringExtra("save-path");
                    mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                    break;
            }
        } else {
            switch (requestCode) {
                case PhotoSelectBack.REQUEST_CODE_LAUNCHCAMERA:  //相机拍照
                    // Without cropping, the existence of the file decides the outcome, not
                    // resultCode; no file means the no-image toast.
                    if (photoAbsoluteFile == null || !photoAbsoluteFile.exists()) {
                        ToastUtil.showToast(mContext, R.string.photoselect_image_noexist);
                    } else {
                        // Rotation runs before recording, so the list only ever receives the
                        // corrected file.
                        checkPhotoDegree(photoAbsoluteFile.getAbsolutePath());
                        mPhotoFiles.add(photoAbsoluteFile.getAbsolutePath());
                    }
                    break;
                case PhotoSelectBack.REQUEST_CODE_LAUNCHALBUM:   //照片选取完成, 获得相片路径
                    // A cancelled pick or missing intent yields null here and skips the lookup
                    // entirely.
                    Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
                    //增加判断content类型的Uri
                    if (uri != null) {
                        if (!TextUtils
                                .isEmpty(StringUtil.findString("file:.*\\.(?:jpg|png|jpeg|gif)$",
                                        uri.toString(), true))) {
                            mPhotoFiles.add(uri.getPath());
                            break;
                        }
                        String[] proj = {MediaStore.Images.Media.DATA};
                        @SuppressWarnings("deprecation")
                        Cursor cursor = ((Activity) mContext).managedQuery(uri, proj, null, null, null);
                        // An empty or absent cursor records nothing.
                        if (cursor == null || !cursor.moveToFirst()) break;
                        // getColumnIndexOrThrow raises IllegalArgumentException when DATA is
                        // absent, and nothing in this method catches it.
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        mPhotoFiles.add(cursor.getString(column_index));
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
        // The camera saves the full image at the EXTRA_OUTPUT URI, which is why results read
        // photoAbsoluteFile rather than intent data.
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
        // A new target file is set even for the gallery so a later crop has a save path; it also
        // enables onSaveInstanceState.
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
     * Results come back under REQUEST_CODE_PHOTOPICKED and are handled by the crop branch; a start
     * failure shows the crop-error toast.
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
     * Reads the source as a file path via uriToFilePath and writes a square mCropX by mCropY crop
     * to photoAbsoluteFile. A null photoAbsoluteFile lands in the catch and shows the crop-error
     * toast.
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
        // Only a positive degree rewrites the file: the image is loaded at display size, rotated,
        // saved over the same path and recycled.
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
        // One-second resolution: currentTimeMillis 5678901 gives 5678.jpg, and shots within the
        // same second share that name.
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
        // Read-only storage counts as absent; only MEDIA_MOUNTED returns true.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the caller's list object itself, so later additions appear there too.
     */
    public void setPhotoFiles(ArrayList<String> photoFiles) {
        this.mPhotoFiles = photoFiles;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getPhotoFiles() {
        return mPhotoFiles;
    }

    public void clearPhotoFiles(){
        mPhotoFiles.clear();
    }

    /**
     * Wraps the path without checking that the file exists.
     */
    public void setPhotoAbsoluteFile(String imagePath) {
        this.photoAbsoluteFile = new File(imagePath);
    }

    public String getPhotoAbsolutePath(){
        return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
    }

    /**
     * For the camera request code 2; it reads grantResults[0], so the array must not be empty.
     */
    public void doNext(int requestCode, int[] grantResults){
        if (requestCode == 2) {
            // grantResults[0] is the CAMERA entry, since CAMERA is listed first in the camera
            // request.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    launchCamera();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Uses the same code 2 as doNext; for the album request, grantResults[0] is
     * READ_EXTERNAL_STORAGE, and the array needs at least one entry.
     */
    public void doNext2(int requestCode, int[] grantResults){
        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    launchAlbum();
                } catch (Exception e) {

                }
            }
        }
    }
}
