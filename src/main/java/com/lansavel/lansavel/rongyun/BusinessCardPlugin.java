/*
 * Adds a business-card entry to the RongIM input panel. On click it records the current
 * conversation type and target id. It builds a UserInfo for the signed-in account from the id,
 * nickname and avatar URL kept in PrefsStore, and opens ContactDetailActivity with those three
 * values as extras. onActivityResult is empty, so nothing comes back through the conversation
 * host.
 */
package com.lansavel.lansavel.rongyun;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.utils.PrefsStore;
import com.lansavel.lansavel.view.activity.ContactDetailActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class BusinessCardPlugin implements IPluginModule {

    /**
     * The three fields are overwritten on every click, so they only ever describe the most recent
     * tap.
     */
    private Context activity;
    private Conversation.ConversationType conversationType;
    private String targetId;

    //获取插件图标
    @Override
    public Drawable obtainDrawable(Context context) {

        return context.getResources().getDrawable(R.mipmap.business_card);
    }

    @Override
    public String obtainTitle(Context context) {
        return "名片";
    }

    //给插件图标定义点击时的响应：
    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {

        activity = currentFragment.getActivity();
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // The card always describes the current account, never the chat partner; every part is
        // read from PrefsStore at click time.
        UserInfo userInfo = new UserInfo(PrefsStore.getAccountId(), PrefsStore.getNickName(), Uri.parse(PrefsStore.getHeadUrl()));

        // Whoever reads this intent must use the same extra keys: "contact", "conversationType"
        // and "targetId".
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        intent.putExtra("contact", userInfo);
        intent.putExtra("conversationType", conversationType);
        intent.putExtra("targetId", targetId);

        activity.startActivity(intent);
    }

    // onActivityResult 当需要处理开发者在 Conversation 层级的 onActivityResult 的回调数据的时候，可以在这个方法里面处理，一般处理例如拍摄和图库选择的时候。
    // 因为，RongImkit 里面的 Conversation 是宿主，当前插件是在 Conversation 里面的一个模块
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }
}
