/**
 * Stand-in for RongCloud IMKit's IPluginRequestPermissionResultCallback (not served): a plugin that
 * asked for permissions through {@code RongExtension.requestPermissionForPluginResult} gets the
 * answer here.
 */
package io.rong.imkit.plugin;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginRequestPermissionResultCallback {
    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                      @NonNull String[] permissions, @NonNull int[] grantResults);
}
