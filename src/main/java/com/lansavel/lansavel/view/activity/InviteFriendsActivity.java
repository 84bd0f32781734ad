/*
 * Shows the invite-friends screen from share data fetched for the stored account id. A successful
 * response fills the share url, title and description fields and puts the fat-loss value into the
 * headline. The link button passes those fields to a ShareDialog, and the code button opens
 * QrCodeInviteActivity with the url. A non-zero code or a request error closes the screen. When
 * storage permission is refused with "don't ask again", a separate result handler offers to open
 * the app's system settings page.
 */
package com.lansavel.lansavel.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.bean.InviteFriendInfo;
import com.lansavel.lansavel.databinding.ActivityInviteFriendsBinding;
import com.lansavel.lansavel.dialog.ShareDialog;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.PrefsStore;

import io.reactivex.functions.Consumer;

public class InviteFriendsActivity extends BaseActivity<ActivityInviteFriendsBinding> {

    /**
     * These three fields are filled only by a successful response; until then they are null, so
     * the share dialog receives null values and the code button shows a toast instead.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initView(ActivityInviteFriendsBinding dataBinding, Bundle savedInstanceState) {
        dataBinding.tvTitle.setText("邀请好友");
        // Shows 0 kg as a placeholder until the response supplies the real value.
        dataBinding.tvLoseFat.setText(Html.fromHtml("我已在瘦哪儿<br>减脂<font color='#F0FF01'>0</font>kg"));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
       // Registers the back, code and link views; onClick handles their ids.
       setClickListeners(getBinding().layoutArrowBack, getBinding().tvInviteCode,getBinding().tvInviteLink);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener(Bundle savedInstanceState) {
        // The loading indicator is hidden in the success consumer after either branch has run.
        showLoading();
        RetrofitManager.getApiService(getApplicationContext())
                .getInviteFriendInfo(PrefsStore.getAccountId())
                .compose(RxSchedulers.<InviteFriendInfo>io_main())
                .subscribe(new Consumer<InviteFriendInfo>() {
                    @Override
                    public void accept(InviteFriendInfo inviteFriendInfo) throws Exception {
                        if (inviteFriendInfo.getCode() == 0) {
                            shareUrl = inviteFriendInfo.getData().getUrl();
                            shareTitle=inviteFriendInfo.getData().getTitle();
                            shareDesc=inviteFriendInfo.getData().getDesc();
                            // The server's fat value is inserted between the font tags, so it is
                            // drawn in the highlight colour on the line below the first text.
                            getBinding().tvLoseFat.setText(Html.fromHtml("我已在瘦哪儿<br>减脂<font color='#fefb15'>"
                                    +inviteFriendInfo.getData().getFat()+"</font>kg"));
                        } else {
                            showMessage(inviteFriendInfo.getMessage());
                            // A non-zero code shows the server message and closes the screen.
                            finish();
                        }
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable, InviteFriendsActivity.this);
                        // Any request error also closes the screen after it has been reported.
                        finish();
                    }
                });
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
            case R.id.tv_invite_link:
                //分享
                Bundle args = new Bundle();
                // The share url is stored under "pic", the title under "title" and the description
                // under "content".
                args.putString("pic", shareUrl);
                args.putString("title", shareTitle);//分享标题
                args.putString("content", shareDesc);//分享内容
                // The app logo is decoded into a new Bitmap on each click and passed as a
                // Parcelable.
                args.putParcelable("view", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo_new));
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setArguments(args);
                shareDialog.showDialog(getApplicationContext(), getSupportFragmentManager());
                break;
            case R.id.tv_invite_code:
                // TextUtils.isEmpty covers both a url that was never loaded (null) and an empty
                // one, so the QR screen never opens without a url.
                if (TextUtils.isEmpty(shareUrl)){
                    CommonUtils.showToastImmediate(AppContext.context, "邀请链接获取失败哦!");
                    return;
                }
                startActivity(new Intent(getApplicationContext(), QrCodeInviteActivity.class)
                        .putExtra("url",shareUrl));
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; each denied entry may open its own dialog.
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {

                //如果用户选择了拒绝，并选择了不再显示
                if (grantResults[i] == PackageManager.PERMISSION_DENIED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("瘦哪儿需要存储权限，您需要在设置中打开权限")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" URI points the details screen at this app
                                    // rather than at a list of apps.
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(intent, 2);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    builder.create().dismiss();
                                }
                            });
                    builder.create().show();
                }

            }
        }
    }
}
