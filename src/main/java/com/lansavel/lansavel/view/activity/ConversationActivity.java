/*
 * Opens a chat screen from a conversation URI: query parameters give the target id and title, and
 * the last path segment gives the conversation type. It first writes the signed-in user's stored
 * name and avatar into the Rong user cache. For groups it shows the settings button, loads group
 * data and owner through RongInfoRefresher, routes "@" input to a member picker and waits on a
 * refresher callback to decide plugin visibility. For private chats it makes that decision at
 * once. Either way the decision goes out as an AddOrRemovePluginEvent on the default EventBus, and
 * onDestroy clears the callback and the mention listener.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.GetGroupInfo;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.bean.eventbus.AddOrRemovePluginEvent;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.rongyun.RongInfoRefresher;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;
import com.lansavel.lansavel.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class ConversationActivity extends BaseActivity {
    private RelativeLayout backLayout;
    private TextView groupSettingView;
    private TextView titleView;
    /**
     * Filled from the intent URI in initView and read later by the settings click handler and
     * onDestroy.
     */
    String title;
    String targetId;
    Conversation.ConversationType conversationType;

    @Override
    protected int getLayoutId() {
        return com.lansavel.lansavel.R.layout.activity_conversation_layout;
    }

    @Override
    protected void initView(ViewDataBinding binding, Bundle savedInstanceState) {

       // Seeding the cache with the locally stored profile lets the IM kit resolve this account's
       // name and avatar without a server round trip.
       UserInfo userInfo=new UserInfo(PrefsStore.getAccountId(),PrefsStore.getNickName(),Uri.parse(PrefsStore.getHeadUrl()));


        RongIM.getInstance().refreshUserInfoCache(userInfo);
        titleView = findViewById(R.id.tv_title);
        backLayout  = findViewById(com.lansavel.lansavel.R.id.layout_arrow_back);
        groupSettingView  = findViewById(com.lansavel.lansavel.R.id.tv_group_setting);
         // The activity must be started with a data URI; a null getData() throws here.
         targetId = getIntent().getData().getQueryParameter("targetId");
         title = getIntent().getData().getQueryParameter("title");
         // Locale.US keeps the uppercasing independent of the device locale; under a Turkish
         // locale "private" would become "PRİVATE" and valueOf would fail. A segment that names no
         // ConversationType throws IllegalArgumentException.
         conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.US));

        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            groupSettingView.setVisibility(View.VISIBLE);
            // Group data and owner are requested through the shared refresher; the plugin decision
            // waits for the callback registered below.
            RongInfoRefresher.loadGroupInfo(this.targetId, ConversationActivity.this);
            RongInfoRefresher.loadGroupOwner(this.targetId, ConversationActivity.this);
            // "@" typed in the group's input picks the member to remind from the group's members.
            RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
                @Override
                public boolean onMentionedInput(Conversation.ConversationType type, String groupId) {
                    // The picker is opened in mode 2 with the group id, so it can list that
                    // group's members.
                    startActivity(new Intent(ConversationActivity.this, SelectGroupListActivity.class)
                            .putExtra("type", 2).putExtra("groupId", groupId));
                    return true;
                }
            });
            // Posts true only when the stored account type is "3" or "5" and the received id
            // equals the own account id. For example, type "3", account "42" and a received 42
            // post true, while a received 7 or a type "1" posts false.
            RongInfoRefresher.setGroupIdCallback(new RongInfoRefresher.GroupIdCallback() {
                @Override
                public void onGroupIdReceived(int groupId) {
                    if (TextUtils.equals("3",PrefsStore.getType())||TextUtils.equals("5",PrefsStore.getType())) {
                        if (TextUtils.equals(PrefsStore.getAccountId(), String.valueOf(groupId))) {
                            EventBus.getDefault().post(new AddOrRemovePluginEvent(true));
                        } else {
                            EventBus.getDefault().post(new AddOrRemovePluginEvent(false));
                        }
                    } else {
                        EventBus.getDefault().post(new AddOrRemovePluginEvent(false));
                    }
                }
            });
        } else if (conversationType.equals(Conversation.ConversationType.PRIVATE)) {
            // With account type "3" or "5", an empty or "0" coach id posts true, and so does any
            // target other than the stored coach; chatting with the stored coach posts false. So
            // coach "12" with target "12" gives false, and with target "15" gives true. Every
            // other account type posts false.
            if (TextUtils.equals("3",PrefsStore.getType())||TextUtils.equals("5",PrefsStore.getType())) {
                if (TextUtils.isEmpty(PrefsStore.getCoachId())||TextUtils.equals("0",PrefsStore.getCoachId())) {
                    EventBus.getDefault().post(new AddOrRemovePluginEvent(true));
                } else if (!TextUtils.equals(this.targetId, PrefsStore.getCoachId())) {
                    EventBus.getDefault().post(new AddOrRemovePluginEvent(true));
                }else {
                    EventBus.getDefault().post(new AddOrRemovePluginEvent(false));
                }
            } else {
                EventBus.getDefault().post(new AddOrRemovePluginEvent(false));
            }
            groupSettingView.setVisibility(View.GONE);
            RongInfoRefresher.loadUserInfo(this.targetId, this);
        }

        // An empty or missing title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        groupSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI's target id and title go to the settings screen as the group id and
                // name.
                startActivity(new Intent(ConversationActivity.this, GroupSettingDetailActivity.class)
                        .putExtra("group_id",targetId)
                        .putExtra("group_name",title));
            }
        });
    }

    @SuppressLint("CheckResult")
    private void refreshUserInfo(String userId) {
        RetrofitManager
                .getApiService(getApplicationContext())
                .getUserInfo(userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginInfo2) throws Exception {
                        UserInfo userInfo = new UserInfo(String.valueOf(loginInfo2.getData().getId()),
                                loginInfo2.getData().getNick_name(), Uri.parse(loginInfo2.getData().getHead_url()));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable,ConversationActivity.this);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void refreshGroupInfo(String groupId) {
        RetrofitManager
                .getInstance(getApplicationContext())
                .create(ApiService.class)
                .getGroupInfo(groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetGroupInfo>() {
                    @Override
                    public void accept(GetGroupInfo getGroupInfo) throws Exception {
                        hideLoading();
                        if (getGroupInfo.getError_code() == 0) {
                            Group group = new Group(String.valueOf(getGroupInfo.getData().getGroup_id()),
                                    getGroupInfo.getData().getGroup_name(), Uri.parse(getGroupInfo.getData().getHead_url()));
                            RongIM.getInstance().refreshGroupInfoCache(group);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable,ConversationActivity.this);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback was handed to the refresher through a static call and, as an anonymous
        // class, holds this activity, so it is cleared here to stop it firing after the screen is
        // gone.
        RongInfoRefresher.clearCallback();
        // Only group chats installed a mention listener on the shared manager, so only they reset
        // it; otherwise "@" input would keep opening pickers from a destroyed screen.
        if (Conversation.ConversationType.GROUP.equals(conversationType)) {
            RongMentionManager.getInstance().setMentionedInputListener(null);
        }
    }
}
