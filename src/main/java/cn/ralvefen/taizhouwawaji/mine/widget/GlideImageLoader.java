package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
import android.net.Uri;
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
        // A web address is Glide's alone: the URI load can't open one and would clear its image.
        Uri uri = Uri.parse((String) path);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            imageView.setImageURI(uri);
        }
    }
}
