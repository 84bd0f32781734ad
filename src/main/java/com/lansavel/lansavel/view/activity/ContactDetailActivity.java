/*
 * Shows the signed-in user's own profile as a business card in a borderless window with a
 * transparent background, and sends it as a ContactMessage into the conversation named by the
 * launching intent. The card fields start from stored preferences. They are then overwritten by
 * the coach profile that the server returns for the same account, and a failed fetch closes the
 * screen. The send handler reads the fields at click time. A card sent before the fetch returns
 * therefore carries the preference values and empty people, fat, grade and description.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.GetCoachInfo;
import com.lansavel.lansavel.db.Dao.UserDao;
import com.lansavel.lansavel.db.entity.UserEntity;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.rongyun.ContactMessage;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.Logger;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongBaseNoActionbarActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 个人名片详情
 */
public class ContactDetailActivity extends RongBaseNoActionbarActivity {
	/**
	 * Initialisers run at construction, before onCreate, so these hold the stored nickname, avatar
	 * URL, sex and age; people, fat, grade and desc stay empty until loadCoachInfo succeeds.
	 */
	private String targetId,userName = PrefsStore.getNickName(),headUrl = PrefsStore.getHeadUrl() ,
            people = "",fat = "",grade = "",desc = "",sex = PrefsStore.getSex() + "",age = PrefsStore.getAge();
	private Conversation.ConversationType conversationType;
	private UserInfo userInfo;
    private GetCoachInfo coachInfo;
    private TextView nameView,sexView,ageView,peopleCountView,fatReducedView,sendView,cancelView;
    private UserEntity userInfoEntity;
    private Group groupInfo;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rc_ac_contact_detail);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews();
        // initData writes into the views, so initViews must run first.
        initData();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


    /**
     * Fetches the coach profile for the own account id; Integer.valueOf throws
     * NumberFormatException if the stored id is not a decimal integer. Code 0 copies the profile
     * into the card fields and views; any other code shows a toast and closes, and a transport
     * error logs and closes.
     */
    @SuppressLint("CheckResult")
    public void loadCoachInfo() {
        RetrofitManager
                .getInstance(getApplicationContext())
                .create(ApiService.class)
                .getCoachInfo(Integer.valueOf(PrefsStore.getAccountId()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetCoachInfo>() {
                    @Override
                    public void accept(GetCoachInfo getCoachInfo) throws Exception {
                        if (getCoachInfo.getCode() == 0) {
                            coachInfo = getCoachInfo;
                            userName = getCoachInfo.getData().getName();
                            headUrl = getCoachInfo.getData().getHead_url();
                            people = getCoachInfo.getData().getPeople();
                            fat = getCoachInfo.getData().getFat();
                            grade = getCoachInfo.getData().getGrade();
                            desc = getCoachInfo.getData().getDesc();
                            nameView.setText(getCoachInfo.getData().getName());
                            // The units are added for display only; the raw people and fat strings
                            // are what the sent card carries.
                            peopleCountView.setText(getCoachInfo.getData().getPeople()+"人");
                            fatReducedView.setText(getCoachInfo.getData().getFat()+"kg");
                        } else {
                            CommonUtils.showToast(AppContext.context, "获取个人信息失败！");
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        finish();
                        Logger.e("获取个人信息失败!");
                    }
                });
    }

	private void initViews() {
        nameView = findViewById(R.id.target_name);
        sexView = findViewById(R.id.tv_sex);
        ageView = findViewById(R.id.tv_age);
        peopleCountView = findViewById(R.id.tv_help_people_number);
        fatReducedView = findViewById(R.id.tv_help_reduced_fat_number);
        sendView = findViewById(R.id.send);
        cancelView = findViewById(R.id.cancel);
		cancelView.requestFocus();
		// Touches outside the window do not dismiss the card; it closes through cancel, a
		// successful send or a failed fetch.
		setFinishOnTouchOutside(false);
	}

    private void initData() {
        targetId = getIntent().getStringExtra("targetId");
        // This extra is required: the switch below throws NullPointerException on a null enum.
        conversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
        userInfo = getIntent().getParcelableExtra("contact");

        userInfoEntity = new UserDao(ContactDetailActivity.this).queryUser(PrefsStore.getSubId());
        loadCoachInfo();

        // Only PRIVATE and GROUP fill sex and age. Stored sex "2" shows 女 and any other value
        // shows 男, so sex 2 with age "30" shows 女 and 30岁.
        switch (conversationType) {
            case PRIVATE:
                // The intent's "contact" entry is replaced by the cached entry for the signed-in
                // account. The coach response also writes nameView, so whichever write lands last
                // is shown.
                userInfo = RongUserInfoManager.getInstance().getUserInfo(PrefsStore.getAccountId());
                if (TextUtils.equals("2",sex)) {
                    sexView.setText("女");
                } else {
                    sexView.setText("男");
                }
                ageView.setText(age + "岁");
                onEventMainThread(userInfo);
                break;
            case GROUP:
                groupInfo = RongUserInfoManager
                        .getInstance()
                        .getGroupInfo(targetId);
                if (TextUtils.equals("2",sex)) {
                    sexView.setText("女");
                } else {
                    sexView.setText("男");
                }
                ageView.setText(age + "岁");
                break;
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sender's nickname comes from the Rong user cache for the current IM user; a
                // cache miss gives an empty nickname instead of null.
                UserInfo myInfo = RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId());
                String nickName = "";
                if (myInfo == null) {
                    nickName = "";
                } else {
                    nickName = myInfo.getName();
                }
                ContactMessage contactMessage = ContactMessage.obtain(PrefsStore.getAccountId(),userName,headUrl, RongIMClient.getInstance().getCurrentUserId(),nickName,"",
                        people,fat,grade,desc,sex,age);
                // The format has no placeholders, so the arguments are ignored and content is
                // always the literal card label.
                String content = String.format("[名片]", nickName, contactMessage.getNick_name());
                // A successful send closes the card; onError does nothing, so after a failure the
                // card stays open and send can be pressed again.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, contactMessage), content, "[名片]", new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {
                        finish();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });

            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The name view changes only for a non-null entry with a non-empty name, so a cache miss keeps
     * the current text.
     */
    public void onEventMainThread(final UserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getName())) {
                nameView.setText(userInfo.getName());
            }
        }
    }
}
