/*
 * The About Us settings page. It shows the installed version name and asks the server for the
 * latest version on startup. If the server version is newer, it shows update hints, and a tap on
 * the attention row offers to open the app market. Other rows open the user agreement or privacy
 * policy in ShoubaWebActivity, or go to account logout, and the back arrow posts a
 * SystemSettingEvent on EventBus. The two version-code fields are shared between the network
 * callback and the click handler.
 */
package com.lansavel.lansavel.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseFragment;
import com.lansavel.lansavel.bean.UpdataApkInfo;
import com.lansavel.lansavel.bean.eventbus.SystemSettingEvent;
import com.lansavel.lansavel.databinding.AboutUsBinding;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.AppContext;
import com.lansavel.lansavel.utils.AppPackageUtils;
import com.lansavel.lansavel.utils.CommonUtils;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.view.activity.LogoutAccountActivity;
import com.lansavel.lansavel.view.activity.ShoubaWebActivity;
import com.lansavel.lansavel.widget.update.AppUpdater;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class AboutUsFragment extends BaseFragment<AboutUsBinding> {

    private RelativeLayout aboutLayout, attentionLayout, userAgreementLayout, privacyPolicyLayout, logoutAccountLayout;

    private TextView versionCodeText, updateTipText, newVersionText;
    /**
     * 当前的apk版本号
     */
    private int currentVersionCode = 0;
    /**
     * 当前最新的应用版本号
     */
    private int latestVersionCode = 0;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        getBinding().titleBar.tvTitle.setText(getString(R.string.main_tab_about_us));
        versionCodeText = (TextView) view.findViewById(R.id.tv_version_code);
        attentionLayout = (RelativeLayout) view.findViewById(R.id.rlt_attention);
        updateTipText = (TextView) view.findViewById(R.id.tv_update_tip);
        newVersionText = (TextView) view.findViewById(R.id.tv_new_version);
        userAgreementLayout = (RelativeLayout) view.findViewById(R.id.rlt_user_agreement);
        privacyPolicyLayout = (RelativeLayout) view.findViewById(R.id.rlt_privacy_policy);
        logoutAccountLayout = (RelativeLayout) view.findViewById(R.id.rlt_logout_account);

        String packageName = getActivity().getPackageName();

        try {
            // Shows the versionName, not the versionCode. If the lookup fails, the trace is
            // printed and the text is left as inflated.
            versionCodeText.setText(getActivity().getPackageManager().getPackageInfo(packageName,0).versionName+"");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setClickListeners(getBinding().titleBar.layoutArrowBack);
        setClickListeners(new View[]{attentionLayout, userAgreementLayout, privacyPolicyLayout, logoutAccountLayout});
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);
        // The check runs once per initData, so the hints show the state at the time the page
        // opened.
        checkLatestVersion();
    }

    @SuppressLint("CheckResult")
    private void checkLatestVersion() {
        String platform = "android";
        RetrofitManager.getInstance(AppContext.context).create(ApiService.class)
                .getUpdateInfo(platform)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UpdataApkInfo>() {
                       @Override
                       public void accept(UpdataApkInfo b) {

                           currentVersionCode = AppPackageUtils.getVersionCode(activity);
                           // The version is trimmed and all dots are removed before parsing, so
                           // "1.2.3" becomes 123, which is then compared with the integer
                           // versionCode.
                           latestVersionCode = Integer.parseInt(b.getData().getVersion().trim().replaceAll("\\.", ""));

                           // The comparison is strictly greater, so an equal version hides the
                           // hints.
                           if (latestVersionCode > currentVersionCode) {
                               updateTipText.setVisibility(View.VISIBLE);
                               newVersionText.setVisibility(View.VISIBLE);

                           } else {
                               // INVISIBLE keeps the space in the layout, so the rows do not
                               // shift.
                               updateTipText.setVisibility(View.INVISIBLE);
                               newVersionText.setVisibility(View.INVISIBLE);
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) {
                           // A failure is only logged; both codes keep their old values and the
                           // hints stay as inflated.
                           LogUtils.e("", "");
                       }
                   }
                );
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_arrow_back) {
            // Back is sent to the host as SystemSettingEvent(0) rather than ending this fragment
            // directly.
            EventBus.getDefault().post(new SystemSettingEvent(0));
        }else if (id == R.id.rlt_attention) {
            // Uses the codes saved by checkLatestVersion, so no new network call is made on click.
            if (latestVersionCode>currentVersionCode){
                final ConfirmDialog dialog = new ConfirmDialog();
                // The dialog is shown through this fragment's child fragment manager.
                dialog.setFragmentManager(childFragmentManager);
                dialog.setCancelEnabled(true);

                dialog.show(1, "", "检查到应用有最新版本?", "", "");
                dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onButtonClick(int buttonId) {

                        // buttonId 1 does nothing here, and only 2 starts
                        // AppUpdater.MarketOpenThread.
                        if (1 == buttonId) {

                        } else if (2 == buttonId) {
                            new AppUpdater.MarketOpenThread().start();
                        }
                    }
                });


            }else{
                CommonUtils.showToastImmediate(AppContext.context,"当前已是最新版本");
            }
        }else if (id == R.id.rlt_user_agreement) {
            // Both document rows open ShoubaWebActivity, passing the page through the "title" and
            // "url" extras.
            Intent intent = new Intent(getContext(), ShoubaWebActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://api.healthapp.example/user/agreement");
            startActivity(intent);
        }else if (id == R.id.rlt_privacy_policy) {
            Intent intent = new Intent(getContext(), ShoubaWebActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("url", "https://api.healthapp.example/privacy");
            startActivity(intent);
        }else if (id == R.id.rlt_logout_account) {
            // Starts LogoutAccountActivity from the host activity with no extras.
            startActivity(new Intent(activity, LogoutAccountActivity.class));
        }
    }
}
