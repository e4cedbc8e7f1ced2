/*
 * Renders text as a QR code bitmap with zxing and can paint a logo over its centre; another method
 * resizes bitmaps.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片（zxing）
 */
public class QrImageUtils {

    /**
     * content 生成 width×height 的二维码，中间盖上 logoDp 见方的 logo（logo 为 null 时不盖）。
     * 用最高纠错级别，盖住中间仍可识别。生成失败返回 null。
     */
    public Bitmap createQRImageWithImage(Context context, String content, int width, int height, Bitmap logo, int logoDp) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H keeps the code decodable while the logo hides its middle.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone is reduced to one module so the code fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Each matrix cell becomes one black or white ARGB pixel in row-major order.
            int[] px = new int[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    px[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            Bitmap qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            qr.setPixels(px, 0, width, 0, 0, width, height);
            if (logo != null) {
                // s is the logo side from LayoutUtil.GetPixelByDIP, centred in the bitmap.
                // Example: width 400 and s=120 give l=140, so the logo covers x 140..260.
                int s = LayoutUtil.GetPixelByDIP(context, logoDp), l = (width - s) / 2, t = (height - s) / 2;
                // The null source rect draws the whole logo scaled into the square.
                new Canvas(qr).drawBitmap(logo, null, new Rect(l, t, l + s, t + s), null);
            }
            return qr;
        } catch (Exception e) {
            LogUtil.e("QrImageUtils", "createQRImage: " + e);
            return null;
        }
    }

    /** 缩放到 width×height，bitmap 为 null 时返回 null */
    public Bitmap zoomImage(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
