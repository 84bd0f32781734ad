package com.lansavel.lansavel.view.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseActivity;
import com.lansavel.lansavel.databinding.ActivitySystemSettingBinding;
import com.lansavel.lansavel.view.activity.fragment.AboutUsFragment;
import com.lansavel.lansavel.view.activity.fragment.AccountBindingFragment;
import com.lansavel.lansavel.view.activity.fragment.SystemSettingFragment;
import com.lansavel.lansavel.view.activity.fragment.UpdatePasswordFragment;

/**
 * Opens one of the settings sub-pages, chosen by the "type" intent extra, and titles the page to
 * match.
 */
public class SystemSettingActivity extends BaseActivity<ActivitySystemSettingBinding> {

    /**
     * 主页面设置
     */
    public static final int TAB_ROOT = 0;
    /**
     * 账号绑定
     */
    public static final int TAB_ACCOUNT_BIND = 1;
    /**
     * 修改密码
     */
    public static final int TAB_PASSWORD = 2;

    /**
     * 关于我们
     */
    public static final int TAB_ABOUT = 3;


    /**
     * These three values have no branch in initViews or createFragment.
     */
    public static final int TAB_EXTRA_4 = 4;
    public static final int TAB_EXTRA_5 = 5;
    public static final int TAB_EXTRA_6 = 6;


    /**
     * Each fragment is created on first request in createFragment and cached here, so asking for
     * the same position again returns the same instance.
     */
    private SystemSettingFragment rootFragment;
    private UpdatePasswordFragment passwordFragment;
    private AccountBindingFragment accountBindFragment;
    private AboutUsFragment aboutFragment;

    private boolean hasUpdate=false;

    @Override
    protected void initViews(ActivitySystemSettingBinding mBinding, Bundle savedInstanceState) {


        // A missing extra gives -1 and reaches the default branch, which finishes the activity;
        // TAB_ROOT (0) also has no case here and closes the screen the same way.
        int type = getIntent().getIntExtra("type", -1);
        hasUpdate=getIntent().getBooleanExtra("update",false);
        switch (type) {
            case TAB_ACCOUNT_BIND:
                // switchFragmentSimple is given the container id and the tab position, and
                // createFragment matches on that same position.
                switchFragmentSimple(R.id.frame_layout_system_setting, TAB_ACCOUNT_BIND);
                getBinding().titleBar.tvTitle.setText("账户绑定");
                break;
            case TAB_PASSWORD:
                switchFragmentSimple(R.id.frame_layout_system_setting, TAB_PASSWORD);
                getBinding().titleBar.tvTitle.setText("修改密码");
                break;
            case TAB_ABOUT:
                switchFragmentSimple(R.id.frame_layout_system_setting, TAB_ABOUT);
                getBinding().titleBar.tvTitle.setText("关于我们");
                break;
            default:
                finish();
                break;
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title bar's back arrow is the only view with a click listener.
        setClickListeners(getBinding().titleBar.layoutArrowBack);
    }

    @Override
    public void onClick(@NonNull View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_arrow_back:
                finish();
                break;
        }
    }

    @Override
    protected Fragment createFragment(int pos) {
        // Positions 0 to 3 map to the four fragment types; any other position returns null.
        if (pos == TAB_ROOT) {
            if (rootFragment == null) {
                rootFragment = new SystemSettingFragment();
            }
            return rootFragment;
        } else if (pos == TAB_ACCOUNT_BIND) {
            if (accountBindFragment == null) {
                accountBindFragment = new AccountBindingFragment();
            }
            return accountBindFragment;
        } else if (pos == TAB_PASSWORD) {
            if (passwordFragment == null) {
                passwordFragment = new UpdatePasswordFragment();
            }
            return passwordFragment;
        } else if (pos == TAB_ABOUT) {
            if (aboutFragment == null) {
                aboutFragment = new AboutUsFragment();
            }
            return aboutFragment;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_setting;
    }
}
