/*
 * Callback for a tap on a contact-card message, receiving the tapped view and the card's content.
 */
package com.lansavel.lansavel.rongyun;

import android.view.View;

/**
 * 单击事件监听
 */

public interface ContactClickListener {
    public void onContactClick(View v, final ContactMessage content);
}
