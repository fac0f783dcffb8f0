/*
 * Wraps Glide image loads in fixed option sets: a placeholder, centerCrop or not, cross-fade, and
 * a chosen memory and disk cache policy. Overloads either fill an ImageView or hand a Bitmap to a
 * SimpleTarget. Most of them first call isGone, so a load requested for a destroyed Activity is
 * dropped. loadImageNoCropImage, loadImageNoCropST, loadLocalImage and loadBitmap pass the context
 * straight to Glide without that check.
 */
package droid.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide图片加载工具
 */
public class GlideUtil {
    /**
     * A server reply can arrive after its screen has been destroyed; Glide refuses to start a load
     * for a destroyed activity, so such a load is skipped.
     */
    private static boolean isGone(Context context) {
        // Non-Activity contexts, such as the application context, are never treated as gone, so
        // their loads always run.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * 通用加载
     */
    public static void loadImage(Context context, String url, int res,
                                 ImageView imageView) {
        if (isGone(context)) return;
        // A res of 0 means no placeholder resource, so the placeholder call is left out. Any other
        // value is shown while the url loads.
        if (res == 0) {
            // The memory cache is skipped, while the disk keeps the cropped result. A repeat load
            // of the same url therefore reads the transformed image from disk rather than
            // downloading it again.
            Glide.with(context).load(url).centerCrop().crossFade()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        } else {
            Glide.with(context).load(url).placeholder(res).centerCrop().crossFade()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        }
    }

    public static void loadImage(Context context, String url, ColorDrawable res, ImageView imageView) {
        if (isGone(context)) return;
        Glide.with(context).load(url).placeholder(res).centerCrop().crossFade()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public static void loadImage(Context context, String url, int res, int width, int height, ImageView imageView) {
        if (isGone(context)) return;
        // override fixes the decode size before the crop, whatever the view measures. For example,
        // 100 by 100 always decodes a 100x100 bitmap.
        Glide.with(context).load(url).placeholder(res).centerCrop().crossFade()
                .skipMemoryCache(true).override(width, height).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public static void loadImage(Context context, String url, int res, SimpleTarget simpleTarget) {
        if (isGone(context)) return;
        // Uses the memory cache and keeps the original download on disk, so repeated requests for
        // this url can return without a network fetch. There is no crop, so the target gets the
        // full image.
        Glide.with(context).load(url).asBitmap().placeholder(res).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false).into(simpleTarget);
    }

    public static void loadImage(Context context, String url, ColorDrawable res, SimpleTarget simpleTarget) {
        if (isGone(context)) return;
        // Neither disk nor memory caching is used, so every call fetches the url again and crops
        // it.
        Glide.with(context).load(url).asBitmap().placeholder(res).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(simpleTarget);
    }

    public static void loadImage(Context context, String url, int width, int height, SimpleTarget<Bitmap> simpleTarget) {
        if (isGone(context)) return;
        // Same as above with a fixed decode size, for targets that need a bitmap of known
        // dimensions.
        Glide.with(context).load(url).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).override(width, height)
                .skipMemoryCache(true).into(simpleTarget);
    }

    public static void loadImageNoCrop(Context context, String url, ColorDrawable res, ImageView imageView) {
        if (isGone(context)) return;
        // With no centerCrop, the ImageView's own scaleType decides how the image fits. The
        // original download is cached on disk.
        Glide.with(context).load(url).crossFade().placeholder(res).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true).into(imageView);
    }

    public static void loadImageNoCropImage(Context context, String url, int res, ImageView imageView) {
        Glide.with(context).load(url).crossFade().placeholder(res).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(true).into(imageView);
    }

    public static void loadImageNoCropST(Context context, String url, ColorDrawable res, SimpleTarget<Bitmap> simpleTarget) {
        // A Bitmap target with no crop and no caching of any kind.
        Glide.with(context).load(url).asBitmap().placeholder(res).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(simpleTarget);
    }

    /**
     * 通用加载
     */
    public static void loadImage(Context context, String url, ColorDrawable res,
                                 ImageView imageView, boolean isRefresh) {
        if (isGone(context)) return;
        // Disk caching is off here, so isRefresh alone decides reuse. When it is true, every load
        // goes back to the url. When it is false, a copy still in memory can be shown.
        Glide.with(context).load(url).crossFade()
                .placeholder(res).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(isRefresh).centerCrop().into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadLocalImage(Context context, String imgPath, ColorDrawable colorDrawable, ImageView img) {
        // Local files are decoded at 200 by 200 and cropped, which keeps thumbnails small. Nothing
        // is cached, so a file that changed on disk is read fresh.
        Glide.with(context).load(imgPath).placeholder(colorDrawable).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).override(200, 200).centerCrop().into(img);
    }

    public static void loadBitmap(Context context, Uri imgUri, SimpleTarget simpleTarget){
        // Applies only Glide's defaults: no placeholder, crop or cache settings.
        Glide.with(context).load(imgUri).asBitmap().into(simpleTarget);
    }


}
