/**
 * Stand-in for RongCloud IMKit's AndroidEmoji (not served). The kit swaps emoji characters for
 * its own pictures; here the system's emoji font draws them, so the text is returned as it is.
 */
package io.rong.imkit.emoticon;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    private AndroidEmoji() {
    }

    /** The text, ready to show its emoji. */
    public static CharSequence ensure(String input) {
        return input == null ? null : new SpannableStringBuilder(input);
    }

    /** Makes the text's emoji show (nothing to do with the system emoji font). */
    public static void ensure(Spannable spannable) {
    }
}
