package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
import android.widget.ImageView;

import cn.ralvefen.commonlibrary.utils.glide.GlideUtil;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner loader. The path is cast to String, so banner images must be supplied as String paths.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtil.loadImg(context, (String) path, imageView);
    }
}
