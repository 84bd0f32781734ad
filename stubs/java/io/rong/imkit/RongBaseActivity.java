/**
 * Stand-in for RongCloud IMKit's RongBaseActivity (not served): the base of the kit's screens, a
 * plain FragmentActivity here (the subclass sets its own content view).
 */
package io.rong.imkit;

import android.support.v4.app.FragmentActivity;

public class RongBaseActivity extends FragmentActivity {
}
