/*
 * Gives direct field access to the fourteen id-bearing views of include_main_tab: a background
 * image, five LinearLayout tab containers and four icon-and-label pairs. The constructor fills
 * every field from a single mapBindings pass over the inflated tree, so each field assignment must
 * use the slot number given in the static map. Binding passes change no view state; they only
 * clear the dirty flag set by invalidateAll.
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

import com.lansavel.lansavel.R;

/** Binding of layout/include_main_tab (data binding 1.3.1 form). */
public class IncludeMainTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 14 in the order the ids are put here; a new id needs a new slot, a larger
        // array size in the constructor and a matching field assignment.
        sViewsWithIds.put(R.id.iv_tab_bg, 1);
        sViewsWithIds.put(R.id.seal_find, 2);
        sViewsWithIds.put(R.id.seal_chat, 3);
        sViewsWithIds.put(R.id.iv_tab_home, 4);
        sViewsWithIds.put(R.id.tv_tab_home, 5);
        sViewsWithIds.put(R.id.seal_contact_list, 6);
        sViewsWithIds.put(R.id.iv_tab_coach, 7);
        sViewsWithIds.put(R.id.tv_tab_coach, 8);
        sViewsWithIds.put(R.id.seal_message, 9);
        sViewsWithIds.put(R.id.iv_tab_message, 10);
        sViewsWithIds.put(R.id.tv_tab_message, 11);
        sViewsWithIds.put(R.id.seal_me, 12);
        sViewsWithIds.put(R.id.iv_tab_me, 13);
        sViewsWithIds.put(R.id.tv_tab_me, 14);
    }

    public final ImageView ivTabBg;
    public final LinearLayout sealFind;
    public final LinearLayout sealChat;
    public final ImageView ivTabHome;
    public final TextView tvTabHome;
    public final LinearLayout sealContactList;
    public final ImageView ivTabCoach;
    public final TextView tvTabCoach;
    public final LinearLayout sealMessage;
    public final ImageView ivTabMessage;
    public final TextView tvTabMessage;
    public final LinearLayout sealMe;
    public final ImageView ivTabMe;
    public final TextView tvTabMe;
    private long dirtyFlags = -1;

    public IncludeMainTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 15 is one slot for the root plus the fourteen mapped ids; a view whose id is not in the
        // map is not placed in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.ivTabBg = (ImageView) bindings[1];
        this.sealFind = (LinearLayout) bindings[2];
        this.sealChat = (LinearLayout) bindings[3];
        // Each cast must match the view class in the layout, otherwise construction fails with a
        // ClassCastException.
        this.ivTabHome = (ImageView) bindings[4];
        this.tvTabHome = (TextView) bindings[5];
        this.sealContactList = (LinearLayout) bindings[6];
        this.ivTabCoach = (ImageView) bindings[7];
        this.tvTabCoach = (TextView) bindings[8];
        this.sealMessage = (LinearLayout) bindings[9];
        this.ivTabMessage = (ImageView) bindings[10];
        this.tvTabMessage = (TextView) bindings[11];
        this.sealMe = (LinearLayout) bindings[12];
        this.ivTabMe = (ImageView) bindings[13];
        this.tvTabMe = (TextView) bindings[14];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reads the flag under the same lock that invalidateAll and executeBindings take, so a
            // call from another thread sees the latest value.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static IncludeMainTabBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.include_main_tab, null, false));
    }

    public static IncludeMainTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<IncludeMainTabBinding>inflate(inflater, R.layout.include_main_tab, root, attachToRoot);
    }

    public static IncludeMainTabBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IncludeMainTabBinding bind(View view, DataBindingComponent bindingComponent) {
        // Example: a root tagged layout/include_main_tab_0 passes. The same view after an earlier
        // bind has had its tag cleared to null and fails, so a view can be bound only once through
        // this path.
        if (!"layout/include_main_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeMainTabBinding(bindingComponent, view);
    }
}
