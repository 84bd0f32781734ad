/**
 * Stand-in for the 7moor customer-service SDK's chat screen (not served): a plain screen that says whom
 * the chat is for (the extra "userName"). No chat service is reached, so no agent joins and nothing is
 * answered.
 */
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(android.R.id.title);
        title.setText("在线客服");
        TextView user = new TextView(this);
        user.setId(android.R.id.text1);
        user.setText("客服会话：" + getIntent().getStringExtra("userName"));
        layout.addView(title);
        layout.addView(user);
        setContentView(layout);
    }
}
