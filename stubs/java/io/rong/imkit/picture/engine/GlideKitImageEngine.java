/**
 * Stand-in for RongCloud IMKit's GlideKitImageEngine (not served): loads thumbnails with Glide.
 */
package io.rong.imkit.picture.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideKitImageEngine implements ImageEngine {
    private static final GlideKitImageEngine INSTANCE = new GlideKitImageEngine();

    private GlideKitImageEngine() {
    }

    public static GlideKitImageEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
