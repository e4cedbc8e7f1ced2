/*
 * Wraps the Universal Image Loader singleton: initImageLoader must run before any display or
 * disk-cache call, since the library rejects an uninitialized loader. The display overloads funnel
 * into the five-argument one, and the shorter two swallow its exceptions. All option factories
 * extend one shared builder. The static addCDN family prefixes a stored CDN base to a relative
 * image path and adds a resize query, and getFileUri maps existing local paths to file URIs.
 */
package com.lorriza.docchat.zs.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorriza.docchat.zs.bean.CdnInfo;
import com.lorriza.docchat.zs.view.CircleBitmapDisplayer;

import java.io.File;

public class ImageLoaderHelper {

    private static ImageLoaderHelper INSTANCE = new ImageLoaderHelper();

    public static ImageLoaderHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A second call does not replace the configuration, because the library keeps the first one
     * and logs a warning. Loader threads run at priority 5 - 2 = 3, below normal.
     */
    public void initImageLoader(Context context) {
        // LIFO loads the newest request first, such as rows just scrolled into view; the disk
        // cache holds 50 × 1024 × 1024 = 52,428,800 bytes under MD5 file names, and memory keeps
        // one decoded size per URI.
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoaderConfiguration config = configBuilder.build();
        ImageLoader.getInstance().init(config);
    }

    public DiskCache getDiskCache() {
        return ImageLoader.getInstance().getDiskCache();
    }

    /**
     * Any exception is caught and dropped, so the caller gets no sign that the load failed to
     * start.
     */
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        try {
            displayImage(url, imageView, options, null, null);
        } catch (Exception e) {
        }
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        try {
            displayImage(url, imageView, options, listener, null);
        } catch (Exception e) {
        }
    }

    /**
     * Null options fall back to the loader's default options; exceptions are not caught here.
     */
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options,
                             ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener, progressListener);
    }

    public DisplayImageOptions getDisplayOptions(int defaultImageResId) {
        return getDisplayOptions(defaultImageResId, defaultImageResId);
    }

    public DisplayImageOptions getDisplayOptions(int defaultDownloadingResId, int defaultErrorResId) {
        return getDisplayOptionsBuilder(defaultDownloadingResId, defaultErrorResId)
                .build();
    }

    /**
     * Memory caching is off, but downloads are still cached on disk.
     */
    public DisplayImageOptions getDisplayOptionsWithOutMemoryCache(int defaultImageResId) {
        return getDisplayOptionsBuilder(defaultImageResId, defaultImageResId)
                .cacheInMemory(false)
                .build();
    }

    public DisplayImageOptions getRoundDisplayOptions(int defaultImageResId, int cornerRadiusPixels) {
        return getDisplayOptionsBuilder(defaultImageResId, defaultImageResId)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .build();
    }

    public DisplayImageOptions getRoundDisplayOptions(int defaultDownloadingResId, int defaultErrorResId,
                                                      int cornerRadiusPixels) {
        return getDisplayOptionsBuilder(defaultDownloadingResId, defaultErrorResId)
                .displayer(new RoundedBitmapDisplayer(cornerRadiusPixels))
                .build();
    }

    public DisplayImageOptions getCircleImageOptions(int defaultImageResId) {
        return getDisplayOptionsBuilder(defaultImageResId, defaultImageResId)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /**
     * The error drawable covers both an empty URI and a failed load. RGB_565 takes 2 bytes per
     * pixel instead of 4, so a 300 × 300 bitmap uses 180,000 bytes, not 360,000. Resetting the
     * view first stops a reused ImageView from showing its old image while loading.
     */
    private DisplayImageOptions.Builder getDisplayOptionsBuilder(int defaultDownloadingResId, int defaultErrorResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultDownloadingResId)
                .showImageForEmptyUri(defaultErrorResId)
                .showImageOnFail(defaultErrorResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .considerExifParams(true);
    }

    /**
     * A null or empty url gives ""; otherwise "a.jpg" becomes the CDN base plus
     * "a.jpg?imageView/2/w/300/h/300".
     */
    public static String addCDN(Context context, String url) {
        return TextUtils.isEmpty(url) ? "" : addCDN(context, url, false);
    }

    public static String addCDN(Context context, String url, boolean isBigImg) {
        return TextUtils.isEmpty(url) ? "" : addCDN(context, url, isBigImg, 300, 300);
    }

    public static String addCDN(Context context, String url, int width, int height) {
        return TextUtils.isEmpty(url) ? "" : addCDN(context, url, false, width, height);
    }

    public static String addListCDN(Context context, String url) {
        return addCDN(context, url, false, 400, 400);
    }

    public static String addStoryCDN(Context context, String url) {
        return addCDN(context, url, false, 500, 500);
    }

    /**
     * isBig wins and returns the base plus url with no query; otherwise a zero width or height,
     * e.g. 0 × 300, uses the stored middle-view query. The CDN base is read through
     * SharedPreferencesManager on every call, so a changed setting applies to the next URL built.
     */
    private static String addCDN(Context context, String url, boolean isBig, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            CdnInfo cdnInfo = SharedPreferencesManager.getInstance().getCdn();
            if (isBig) return cdnInfo.getUri() + url;
            if (width == 0 || height == 0) {
                return cdnInfo.getUri() + url + "?" + cdnInfo.getMiddleView();
            } else {
                return cdnInfo.getUri() + url + "?imageView/2/w/" + width + "/h/" + height;
            }
        }
    }

    public static String getFileUri(String fileUrl) {
        File file = new File(fileUrl);
        if (file.exists()) {
            return Uri.decode(Uri.fromFile(file).toString());
        }
        return fileUrl;
    }

}
