package com.lansavel.lansavel.rongyun;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lansavel.lansavel.view.activity.CoachDetailsActivity;

/**
 * A tapped business card: the card carries a coach's id and figures, so it opens that coach's
 * detail screen.
 */
public class CoachCardClickListener implements ContactClickListener {

    @Override
    public void onContactClick(View v, final ContactMessage content) {
        if (content == null || TextUtils.isEmpty(content.getId())) {
            return;
        }
        v.getContext().startActivity(new Intent(v.getContext(), CoachDetailsActivity.class)
                .putExtra("coach_id", content.getId())
                .putExtra("name", content.getNick_name()));
    }
}
