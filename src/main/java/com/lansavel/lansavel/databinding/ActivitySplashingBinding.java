/*
 * Gives typed access to three views of the activity_splashing layout: a linear layout, a relative
 * layout and a RecyclerView, found once by id when the binding is built. There are no variables,
 * includes or expressions, so the rest of the class only follows the library's rebind cycle:
 * invalidation sets one bit and executing clears it.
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
import android.support.v7.widget.RecyclerView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_splashing (data binding 1.3.1 form). */
public class ActivitySplashingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The three ids take slots 1 to 3 and the root takes slot 0, giving the 4 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll, 1);
        sViewsWithIds.put(R.id.rlt_login_app, 2);
        sViewsWithIds.put(R.id.rv_splash, 3);
    }

    public final LinearLayout ll;
    public final RelativeLayout rltLoginApp;
    public final RecyclerView rvSplash;
    /**
     * The all-ones start value is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivitySplashingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Resolves the views in one pass. The casts that follow depend on the layout keeping these
        // widget types under these ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ll = (LinearLayout) bindings[1];
        this.rltLoginApp = (RelativeLayout) bindings[2];
        this.rvSplash = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, so hasPendingBindings reports true until executeBindings
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so repeated calls leave the same single bit.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while the 0x1 bit from invalidateAll is still set.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change report is declined and triggers no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the bit; no view is updated.
            dirtyFlags = 0;
        }
    }

    public static ActivitySplashingBinding inflate(LayoutInflater inflater) {
        // Inflates unattached and routes the view through bind for the tag check.
        return bind(inflater.inflate(R.layout.activity_splashing, null, false));
    }

    public static ActivitySplashingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitySplashingBinding>inflate(inflater, R.layout.activity_splashing, root, attachToRoot);
    }

    public static ActivitySplashingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitySplashingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag ends in _0, matching slot 0 of the bindings array; a cleared or foreign
        // tag throws.
        if (!"layout/activity_splashing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashingBinding(bindingComponent, view);
    }
}
