/**
 * Stand-in for RongCloud IMKit's RongBaseNoActionbarActivity (not served): a plain
 * FragmentActivity without the kit's action bar.
 */
package io.rong.imkit;

import android.support.v4.app.FragmentActivity;

public class RongBaseNoActionbarActivity extends FragmentActivity {
}
