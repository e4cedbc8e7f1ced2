/*
 * Universal-Image-Loader displayer that draws a centred circle from each loaded bitmap into a new
 * square ARGB bitmap and shows it.
 */
package com.lorriza.docchat.zs.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Universal-Image-Loader 的显示器：把加载到的图片居中裁成圆形再显示
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The diameter is the shorter side, so the larger dimension is trimmed equally on both
        // sides.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Centres the source under the circle. Example: 300×200 gives size 200 and an x shift of
        // -50.
        m.setTranslate((size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The shader fills only the anti-aliased circle; the corners stay transparent.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        imageAware.setImageBitmap(out);
    }
}
