/*
 * Binds the fragment_system_setting layout: ten id'd views (settings rows, text items and a
 * SlideSwitch) plus the included base_title layout, held as a TitleBarBinding in titleBar. The
 * constructor resolves every view in one mapBindings pass, links titleBar as a contained binding
 * and then invalidates both. dirtyFlags uses bit 0 for changes reported through onFieldChange and
 * bit 1 for invalidate-all. Each lifecycle call (invalidate, pending check, execute) is forwarded
 * to titleBar, so the title bar never lags behind the page.
 */
package com.lansavel.lansavel.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.lansavel.lansavel.widget.custom.SlideSwitch;

import com.lansavel.lansavel.R;

/** Binding of layout/fragment_system_setting (data binding 1.3.1 form). */
public class FragmentSystemSettingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve slots hold the root at 0, the title include at 1 and the ten ids at 2 to 11.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The root contains one include tagged base_title. It lands in slot 1 and is inflated from
        // R.layout.base_title, which is why bindings[1] is cast to TitleBarBinding.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_about_us, 2);
        sViewsWithIds.put(R.id.layout_account_binding, 3);
        sViewsWithIds.put(R.id.layout_edit, 4);
        sViewsWithIds.put(R.id.layout_message_remind, 5);
        sViewsWithIds.put(R.id.layout_update_password, 6);
        sViewsWithIds.put(R.id.slide_switch, 7);
        sViewsWithIds.put(R.id.tv_idea, 8);
        sViewsWithIds.put(R.id.tv_logout, 9);
        sViewsWithIds.put(R.id.tv_pay_pass, 10);
        sViewsWithIds.put(R.id.tv_privacy, 11);
    }

    public final TitleBarBinding titleBar;
    public final RelativeLayout layoutAboutUs;
    public final RelativeLayout layoutAccountBinding;
    public final RelativeLayout layoutEdit;
    public final RelativeLayout layoutMessageRemind;
    public final RelativeLayout layoutUpdatePassword;
    public final SlideSwitch slideSwitch;
    public final TextView tvIdea;
    public final TextView tvLogout;
    public final TextView tvPayPass;
    public final TextView tvPrivacy;
    private long dirtyFlags = -1;

    public FragmentSystemSettingBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is tracked by the base class, so bit 0 is reserved for field changes and
        // invalidateAll uses bit 1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Routes titleBar's rebind requests through this binding, so the two rebind in one pass.
        setContainedBinding(this.titleBar);
        this.layoutAboutUs = (RelativeLayout) bindings[2];
        this.layoutAccountBinding = (RelativeLayout) bindings[3];
        this.layoutEdit = (RelativeLayout) bindings[4];
        this.layoutMessageRemind = (RelativeLayout) bindings[5];
        this.layoutUpdatePassword = (RelativeLayout) bindings[6];
        // SlideSwitch is a custom view class. The cast throws ClassCastException if the layout
        // puts a different view type under R.id.slide_switch.
        this.slideSwitch = (SlideSwitch) bindings[7];
        this.tvIdea = (TextView) bindings[8];
        this.tvLogout = (TextView) bindings[9];
        this.tvPayPass = (TextView) bindings[10];
        this.tvPrivacy = (TextView) bindings[11];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 1 alone replaces any earlier bits, so everything counts as pending until
            // executeBindings runs.
            dirtyFlags = 0x2L;
        }
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Pending work may sit only in titleBar, so this binding is clean only when both it and
        // titleBar are clean.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any field id other than 0 is ignored, and false is returned, so no rebind is scheduled
        // for it.
        if (fieldId != 0) return false;
        synchronized (this) {
            // For example, localFieldId 0 sets 0x1, and after invalidateAll the word becomes 0x3.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // The only binding work here is titleBar's. This class writes no view values of its own.
        executeBindingsOn(titleBar);
    }

    public static FragmentSystemSettingBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_system_setting, null, false));
    }

    public static FragmentSystemSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentSystemSettingBinding>inflate(inflater, R.layout.fragment_system_setting, root, attachToRoot);
    }

    public static FragmentSystemSettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSystemSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must read layout/fragment_system_setting_0. A view from another layout, or a
        // root already bound (its tag cleared), throws.
        if (!"layout/fragment_system_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSystemSettingBinding(bindingComponent, view);
    }
}
