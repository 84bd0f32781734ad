/**
 * Stand-in for RongCloud IMKit's IUnReadMessageObserver (not served).
 */
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
