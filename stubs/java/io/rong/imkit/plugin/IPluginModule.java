/**
 * Stand-in for RongCloud IMKit's IPluginModule (not served): one entry of the input bar's plugin
 * board.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    /** The result of an activity started through {@code RongExtension.startActivityForPluginResult}. */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
