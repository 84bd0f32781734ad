/**
 * Stand-in for RongCloud IMKit's IExtensionClickListener (not served): what the input bar
 * ({@link RongExtension}) reports to its conversation screen.
 */
package io.rong.imkit;

import android.view.View;
import android.view.ViewGroup;

public interface IExtensionClickListener {
    /** The send button was pressed with this text. */
    void onSendToggleClick(View v, String text);

    /** The plugin ("+") button was pressed; {@code extensionBoard} is the plugin board. */
    void onPluginToggleClick(View v, ViewGroup extensionBoard);
}
