/*
 * Stand-in for the youth Banner image loader (com.youth.banner.loader), a library that no registry
 * serves. Written from the app's callers (HomeActivity, mine/widget/GlideImageLoader): the banner
 * makes one ImageView per slide and asks the loader to show that slide's item in it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows path (the slide's item, as given to Banner.update or setImages) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** The view a slide is shown in. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
