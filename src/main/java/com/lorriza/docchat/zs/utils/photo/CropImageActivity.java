/*
 * Screen that loads a photo, scales it down to fit the display, rotates it upright, centre-crops
 * it and writes the result when confirmed. onCreate does all loading and cropping, and the result
 * is kept in mCropped until a button is pressed. onClick either cancels or saves through
 * ImageUtil.bitmap2File, and fail handles every error path.
 */
package com.lorriza.docchat.zs.utils.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;

/**
 * 裁剪照片：取 image-path（或 Intent 的 Uri）指向的图片，按 EXIF 摆正后从中间截取
 * aspectX:aspectY（默认正方形）的最大区域，outputX×outputY 都大于0时缩放到这个尺寸。
 * 确定后存到 save-path，以 RESULT_OK 返回，Intent 带回 save-path；取消则 RESULT_CANCELED。
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
    private Bitmap mCropped;
    private String mSavePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        Intent intent = getIntent();
        mSavePath = intent.getStringExtra("save-path");
        String path = intent.getStringExtra("image-path");
        // With no path extra, the Intent's data Uri is resolved through the media store.
        if (path == null) path = StringUtil.uriToFilePath(intent.getData());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Decoding is bounded by the screen size to limit memory use.
        Bitmap bitmap = path == null ? null : ImageUtil.getBitmap(path, dm.widthPixels, dm.heightPixels);
        // A missing image or missing save path ends the screen at once with a toast and
        // RESULT_CANCELED.
        if (bitmap == null || mSavePath == null) {
            fail();
            return;
        }
        int degree = ImageUtil.readPictureDegree(path);
        // Rotation happens before cropping, so the aspect ratio applies to the upright image.
        if (degree != 0) bitmap = ImageUtil.rotateImageView(degree, bitmap);
        // Math.max guards against zero or negative aspect extras, which would break the division
        // in crop.
        mCropped = crop(bitmap, Math.max(1, intent.getIntExtra("aspectX", 1)), Math.max(1, intent.getIntExtra("aspectY", 1)),
                intent.getIntExtra("outputX", 0), intent.getIntExtra("outputY", 0));
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(mCropped);
        findViewById(R.id.crop_ok).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    /** 例：1000×600 的图按 1:1 截中间 600×600，再缩放到 outX×outY */
    static Bitmap crop(Bitmap src, int aspectX, int aspectY, int outX, int outY) {
        // Widest width the height allows at this aspect, then the matching height. Example:
        // 600×1000 at 4:3 gives w=min(600,1333)=600 and h=min(1000,450)=450, with offsets 0 and
        // 275.
        int w = Math.min(src.getWidth(), src.getHeight() * aspectX / aspectY);
        int h = Math.min(src.getHeight(), w * aspectY / aspectX);
        // Math.max keeps the size at least 1 pixel when the integer maths rounds down to 0.
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
        // Scaling to outX×outY does not keep the crop's aspect ratio.
        return outX > 0 && outY > 0 ? Bitmap.createScaledBitmap(cropped, outX, outY, true) : cropped;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (ImageUtil.bitmap2File(mCropped, mSavePath)) {
            setResult(RESULT_OK, new Intent().putExtra("save-path", mSavePath));
            finish();
        } else {
            fail();
        }
    }

    private void fail() {
        ToastUtil.showToast(this, R.string.photoselect_crop_error);
        setResult(RESULT_CANCELED);
        finish();
    }
}
