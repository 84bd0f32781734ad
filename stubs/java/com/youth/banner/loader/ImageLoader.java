/** Stand-in for Banner 1.4 (not served): the app's hook that puts one image into one page view. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads the image at path (a URL, resource id, file...) into imageView. */
    public abstract void displayImage(Context context, Object path, View imageView);

    /** The view each page shows; an ImageView that fills the page. */
    public View createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
