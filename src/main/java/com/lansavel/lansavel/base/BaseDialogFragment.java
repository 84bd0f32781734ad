/*
 * Base dialog fragment that binds a subclass-built view with data binding and hosts nested
 * fragments. onCreateView stores the child fragment manager and the activity, asks createView for
 * the view and returns the binding's root; onViewCreated then calls initView. Its fragment helpers
 * switch by position through createFragment, but they act on the child manager, so nested
 * fragments live inside the dialog's own view.
 */
package com.lansavel.lansavel.base;

import android.app.Activity;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialogFragment<T extends ViewDataBinding> extends DialogFragment implements View.OnClickListener {
    protected T binding;
    protected FragmentManager fragmentManager;
    protected Activity activity;
    protected Dialog dialog;
    /**
     * Stays -1 until the first switchFragment call that finds a fragment.
     */
    protected int currentPosition = -1;
    protected Fragment currentFragment = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inited = true;
        // The child manager keeps nested fragments inside this dialog's view hierarchy, and every
        // transaction helper below uses it.
        fragmentManager = getChildFragmentManager();
        activity = getActivity();
        View view = createView(inflater, container, savedInstanceState);
        // createView must return a view inflated from a data-binding layout, because the binding's
        // root is what becomes the dialog content.
        binding = DataBindingUtil.bind(view);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
    }

    private boolean inited = false;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected void switchFragmentSimple(int containerId, int position) {
        switchFragment(containerId, position, false, null, 0, 0);
    }

    protected void switchFragmentWithAnim(int containerId, int position, int enterAnim, int exitAnim) {
        switchFragment(containerId, position, false, null, enterAnim, exitAnim);
    }

    protected void switchFragmentToStack(int containerId, int position, boolean addToBackStack, String tag) {
        switchFragment(containerId, position, addToBackStack, tag, 0, 0);
    }

    protected void switchFragment(int containerId, int position, boolean addToBackStack,
                                  String tag, int enterAnim, int exitAnim) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = createFragment(position);
        if (fragment == null) {
            return;
        }
        // Animations apply only when both ids are non-zero, and this two-argument form sets no pop
        // animations.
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

    /**
     * The default null makes switchFragment return without committing anything.
     */
    protected Fragment createFragment(int position) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    protected void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    protected void hideFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commit();
    }

    /**
     * The id is looked up among this dialog's child fragments.
     */
    protected void hideFragmentById(int fragmentId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(fragmentManager.findFragmentById(fragmentId));
        fragmentTransaction.commit();
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
