/*
 * Makes a soft background image: the source is shrunk by SCALE and then box-blurred horizontally
 * and vertically. The result is the small bitmap, not one restored to the source size.
 */
package com.lorriza.docchat.zs.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 模糊背景图
 */
public class PhotoUtils {
    private static final int SCALE = 8, RADIUS = 4;

    /** 缩小到 1/8 后做两遍盒式模糊（横、竖），返回小图，显示时放大更柔和；src 为 null 时返回 null */
    public static Bitmap blurBitmap(Bitmap src, Context context) {
        if (src == null) return null;
        // Example: 1080×1920 becomes 135×240. Math.max keeps at least 1 pixel when a side is under
        // 8.
        int w = Math.max(1, src.getWidth() / SCALE), h = Math.max(1, src.getHeight() / SCALE);
        int[] px = new int[w * h];
        Bitmap.createScaledBitmap(src, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        // The first pass blurs rows of the w×h array and writes it transposed as h×w. The second
        // pass blurs those rows, which are the original columns, and transposes back to w×h.
        px = blurTransposed(blurTransposed(px, w, h), h, w);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    /** 每行做滑动平均，结果转置写出（w×h 进，h×w 出） */
    private static int[] blurTransposed(int[] in, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n varies. At x=0 it covers 0..4, so n=5;
                // in the middle it covers 9 pixels.
                for (int k = Math.max(0, x - RADIUS); k <= Math.min(w - 1, x + RADIUS); k++, n++) {
                    int c = in[y * w + k];
                    // >>> keeps the alpha byte from sign-extending when the top bit is set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        return out;
    }
}
