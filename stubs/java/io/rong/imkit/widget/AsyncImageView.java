/**
 * Stand-in for RongCloud IMKit's AsyncImageView (not served): an ImageView that loads a portrait
 * from a URL (with Glide), showing a default picture until then or when there is none.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAvatar(String imageUri, int defaultResId) {
        if (TextUtils.isEmpty(imageUri)) {
            if (defaultResId != 0) {
                setImageResource(defaultResId);
            }
            return;
        }
        RequestOptions options = new RequestOptions();
        if (defaultResId != 0) {
            options = options.placeholder(defaultResId).error(defaultResId);
        }
        Glide.with(getContext()).load(imageUri).apply(options).into(this);
    }
}
