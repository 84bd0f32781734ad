/**
 * Stand-in for RongCloud IMKit's picture selector ImageEngine (not served): how thumbnails load.
 */
package io.rong.imkit.picture.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
