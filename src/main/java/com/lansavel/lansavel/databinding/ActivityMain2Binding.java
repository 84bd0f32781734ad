/*
 * Binds an inflated activity_main2 view tree, holding the included main-tab binding, an add-friend
 * icon, a plain View named vMessageIndicator, a ViewPager and two RelativeLayouts. The constructor
 * fills these fields from the mapBindings array, links the include as a child and schedules a
 * first rebind. The flag methods track one local field bit plus one full-rebind bit and pass the
 * remaining work to layoutMainTab, because no expression of its own is bound.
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
import android.support.v4.view.ViewPager;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_main2 (data binding 1.3.1 form). */
public class ActivityMain2Binding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: the root at 0, the tab include at 1 and the five mapped views at 2 to 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // include_main_tab is included directly under the root, and its binding goes to slot 1.
        sIncludes.setIncludes(0, new String[]{"include_main_tab"}, new int[]{1}, new int[]{R.layout.include_main_tab});
        sViewsWithIds = new SparseIntArray();
        // Each id's slot number must match the cast used for it in the constructor.
        sViewsWithIds.put(R.id.iv_add_friend, 2);
        sViewsWithIds.put(R.id.v_message_indicator, 3);
        sViewsWithIds.put(R.id.vp_main, 4);
        sViewsWithIds.put(R.id.rlt_add_friend_iv, 5);
        sViewsWithIds.put(R.id.shadowlayout, 6);
    }

    public final IncludeMainTabBinding layoutMainTab;
    public final ImageView ivAddFriend;
    public final View vMessageIndicator;
    public final ViewPager vpMain;
    public final RelativeLayout rltAddFriendIv;
    public final RelativeLayout shadowlayout;
    /**
     * Every bit is set until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityMain2Binding(DataBindingComponent bindingComponent, View root) {
        // One local field is reserved, so its dirty bit is 0x1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.layoutMainTab = (IncludeMainTabBinding) bindings[1];
        // Registers the tab binding as a child, so it is rebound through this binding.
        setContainedBinding(this.layoutMainTab);
        this.ivAddFriend = (ImageView) bindings[2];
        this.vMessageIndicator = (View) bindings[3];
        this.vpMain = (ViewPager) bindings[4];
        this.rltAddFriendIv = (RelativeLayout) bindings[5];
        this.shadowlayout = (RelativeLayout) bindings[6];
        ((View) bindings[0]).setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind flag is 1L << 1 = 0x2, just above the single field bit.
            dirtyFlags = 0x2L;
        }
        // The tab include is invalidated too, so the next pass refreshes it.
        layoutMainTab.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Only the tab binding can be pending once the own flags are zero.
        return layoutMainTab.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Stores no variable; every call reports true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes count; localFieldId 0 sets 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags before running means a change made during the run still leaves a
            // bit set.
            dirtyFlags = 0;
        }
        executeBindingsOn(layoutMainTab);
    }

    public static ActivityMain2Binding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.activity_main2, null, false));
    }

    public static ActivityMain2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityMain2Binding>inflate(inflater, R.layout.activity_main2, root, attachToRoot);
    }

    public static ActivityMain2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityMain2Binding bind(View view, DataBindingComponent bindingComponent) {
        // The tag must be the variant-0 marker of activity_main2; anything else, including a root
        // that is already bound, throws.
        if (!"layout/activity_main2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMain2Binding(bindingComponent, view);
    }
}
