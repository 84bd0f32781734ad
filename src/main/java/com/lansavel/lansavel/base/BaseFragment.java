/*
 * Base fragment that creates its view through overridable hooks, binds it with data binding and
 * hosts nested fragments through its child fragment manager. onCreateView stores the managers, the
 * activity and a loading dialog before asking createView for the view. onViewCreated then runs
 * initView, initData, initListener and initEvent in that order. createView and the first three of
 * these forward to a second hook name (createXmlView, init, getData, setListener), so a subclass
 * may override either name. Errors and data reported through ApiCallback end up as toasts and
 * logs.
 */
package com.lansavel.lansavel.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.config.ApiConfig;
import com.lansavel.lansavel.httplib.error.ErrorHandler;
import com.lansavel.lansavel.utils.LogUtils;
import com.lansavel.lansavel.utils.ToastUtils;
import com.lansavel.lansavel.widget.custom.LoadingDialog;

/**
 * T is the binding class of the layout that createView returns.
 */
public abstract class BaseFragment<T extends ViewDataBinding> extends Fragment implements View.OnClickListener, ApiCallback {
    private static final String TAG = "BaseFragment";
    /**
     * fragmentManager is the manager that holds this fragment, while childFragmentManager holds
     * the nested ones and is the manager every transaction helper here uses.
     */
    protected FragmentManager fragmentManager;
    protected FragmentManager childFragmentManager;
    protected Activity activity;
    // The Kotlin fragments read the same activity and fragment manager under these names.
    protected Activity mActivity;
    protected Context mContext;
    protected FragmentManager mFragmentManager;
    protected LoadingDialog loadingDialog;

    /**
     * createView defaults to createXmlView, which returns null unless overridden, so a subclass
     * must override one of them to return the inflated layout.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return createXmlView(inflater, container, savedInstanceState); }
    protected void initView(View view, Bundle savedInstanceState) { init(view, savedInstanceState); }
    protected void initData(View view, Bundle savedInstanceState) { getData(view, savedInstanceState); }
    protected void initListener(View view, Bundle savedInstanceState) { setListener(view, savedInstanceState); }
    protected View createXmlView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    protected void init(View view, Bundle savedInstanceState) {}
    protected void getData(View view, Bundle savedInstanceState) {}
    protected void setListener(View view, Bundle savedInstanceState) {}
    protected void initEvent(View view, Bundle savedInstanceState) {

    }
    /**
     * Defaults to getInstanceByIndex, so overriding either name supplies fragments by position;
     * null makes the switch helpers return without committing.
     */
    protected Fragment createFragment(int position) {
        return getInstanceByIndex(position);
    }
    protected Fragment getInstanceByIndex(int position) {
        return null;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onClick(View v) {

    }
    private boolean inited = false;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All fields are filled before createView runs, so createView and the later hooks can use
        // the managers, the activity and the loading dialog.
        inited = true;
        childFragmentManager = getChildFragmentManager();
        fragmentManager = getFragmentManager();
        activity = getActivity();
        mActivity = activity;
        mContext = activity;
        mFragmentManager = fragmentManager;
        // A new loading dialog for the host activity is built each time the view is created.
        loadingDialog = new LoadingDialog(activity);
        View view = createView(inflater, container, savedInstanceState);
        // The binding is kept for getBinding, while the method returns the view that createView
        // built.
        binding = DataBindingUtil.bind(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each hook gets the created view, in this fixed order.
        initView(view, savedInstanceState);
        initData(view, savedInstanceState);
        initListener(view, savedInstanceState);
        initEvent(view, savedInstanceState);
    }
    protected void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setViewsVisibility(View... views) {
        if (ApiConfig.hideViews) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        } else {
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }
    protected void switchFragmentSimple(int containerId, int position) {
        switchFragmentToStack(containerId, position, false, null, 0, 0);
    }

    protected void switchFragmentWithAnim(int containerId, int position, int enterAnim, int exitAnim) {
        switchFragmentToStack(containerId, position, false, null, enterAnim, exitAnim);
    }

    protected void switchFragmentToStack(int containerId, int position, boolean addToBackStack, String tag) {
        switchFragmentToStack(containerId, position, addToBackStack, tag, 0, 0);
    }

    /**
     * Animations apply only when both ids are non-zero, so a call with (anim, 0) plays none. When
     * no fragment is found, the method returns before committing and currentPosition is left as it
     * was.
     */
    protected void switchFragmentToStack(int containerId, int position, boolean addToBackStack,
                                         String tag, int enterAnim, int exitAnim) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        Fragment fragment = createFragment(position);
        if (fragment == null) {
            return;
        }
        if (enterAnim != 0 && exitAnim != 0) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        }
        fragmentTransaction.replace(containerId, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
        currentPosition = position;
    }

    protected Fragment currentFragment = null;
    /**
     * Stays -1 until the first switch that finds a fragment.
     */
    protected int currentPosition = -1;

    /**
     * Unlike the activity's removeFragment, which only hides, this removes the fragment from the
     * child manager.
     */
    protected void removeFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    protected void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    protected void hideFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    protected void hideFragmentById(int fragmentId) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.hide(childFragmentManager.findFragmentById(fragmentId));
        fragmentTransaction.commit();
    }

    /**
     * 如果 该fragment没有被添加，则add
     * @param containerId
     * @param fragment
     * @param tag
     */
    protected void addFragment(int containerId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        // Already-added fragments are skipped, though the empty transaction is still committed.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(containerId, fragment, tag);
        }
        fragmentTransaction.commit();
    }

    protected void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * When the dialog is already showing, the text is left as it was.
     */
    protected void showLoadingWithText(String text) {
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage(text);
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(String error) {
        // Messages shorter than 50 characters are shown directly; longer ones get a generic toast
        // and an extra log line. The full text is logged in either case.
        if (error.length() < 50) {
            ToastUtils.showToast(error);
        } else {
            ToastUtils.showToast("");
            LogUtils.error(TAG, "");
        }
        LogUtils.error("retrofit-error:->", error);
    }

    /**
     * Both aliases route to onError and follow its length rule.
     */
    public void showError(String message) { onError(message); }

    public void showErrorMessage(String message) { onError(message); }

    @Override
    public void onData(String data) {
        LogUtils.error("retrofit-data:->", data);
    }

    /**
     * ErrorHandler turns the throwable into display text, which follows onError's rules; the
     * loading dialog is hidden afterwards.
     */
    public void handleError(Throwable e, ApiCallback callback) {
        String message = ErrorHandler.INSTANCE.handle(e, MyApplication.instance, callback);
        onError(message);
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private T binding;

    public T getBinding() {
        return binding;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
