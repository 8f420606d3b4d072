/*
 * Glide entry points. getRequestManager picks the Glide.with overload that matches the host type,
 * so loads follow that screen's lifecycle. The load helpers cache both the source and the
 * transformed result on disk.
 */
package cn.ralvefen.commonlibrary.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.utils.glide.transform.CircleTransform;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 的入口：按界面类型取 RequestManager，让图片请求跟随界面的生命周期
 */
public class GlideUtil {

    /**
     * @param host FragmentActivity、Activity、support Fragment 或 Context
     */
    public static RequestManager getRequestManager(Object host) {
        // The checks go from most specific to least specific: a FragmentActivity is also an
        // Activity, and an Activity is also a Context, so reordering them would pick a broader
        // overload.
        if (host instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) host);
        } else if (host instanceof Activity) {
            return Glide.with((Activity) host);
        } else if (host instanceof Fragment) {
            return Glide.with((Fragment) host);
        } else if (host instanceof Context) {
            return Glide.with((Context) host);
        }
        // Also reached for null, since instanceof is false for null.
        throw new IllegalArgumentException("不支持的 Glide 宿主: " + host);
    }

    public static void loadImg(Context context, String url, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the original data and the resized result, so reloading
        // the same url into a different size can skip the network.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 裁成圆形
     */
    public static void loadCircleImg(Context context, String url, ImageView imageView) {
        // The transform instance is created on each call, but its cache id depends only on the
        // class, so results are shared in the cache.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(context))
                .into(imageView);
    }
}
