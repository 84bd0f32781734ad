/*
 * Keeps Rong's sight plugin behaviour and only replaces its icon and title with the ones
 * LocalVideoFilePlugin uses, so both entries look the same in the extension panel.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.lansavel.lansavel.R;

import io.rong.sight.SightPlugin;

public class SightVideoPlugin extends SightPlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.video_plary);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.rc_vedio_text_2);
    }


}
