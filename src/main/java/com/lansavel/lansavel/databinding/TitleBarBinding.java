/*
 * Collects the twenty-three id-bearing views of the base_title layout into final fields: the back,
 * title, right-side, manage, more and share areas and two plain Views. Entry is through inflate or
 * bind, which requires the root tag layout/base_title_0. The constructor then reads every field
 * from one mapBindings pass, clears that tag and schedules a rebind. The binding carries no
 * variables or observed fields, so executeBindings only resets the dirty flag, and
 * setLifecycleOwner accepts an owner without storing it.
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

/** Binding of layout/base_title (data binding 1.3.1 form). */
public class TitleBarBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No nested included layouts are bound, so a layout included inside base_title gets no
        // child binding field here.
        sIncludes = null;
        // Slots 1 to 23 follow the order of the field assignments in the constructor; inserting an
        // id in the middle shifts every later index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_arrow_back, 1);
        sViewsWithIds.put(R.id.back_layout, 2);
        sViewsWithIds.put(R.id.layout_back_arrow, 3);
        sViewsWithIds.put(R.id.layout_back, 4);
        sViewsWithIds.put(R.id.iv_back, 5);
        sViewsWithIds.put(R.id.title_layout, 6);
        sViewsWithIds.put(R.id.rl_title, 7);
        sViewsWithIds.put(R.id.tv_title, 8);
        sViewsWithIds.put(R.id.title_text, 9);
        sViewsWithIds.put(R.id.layout_right, 10);
        sViewsWithIds.put(R.id.rl_right, 11);
        sViewsWithIds.put(R.id.title_right, 12);
        sViewsWithIds.put(R.id.tv_right, 13);
        sViewsWithIds.put(R.id.layout_title_right, 14);
        sViewsWithIds.put(R.id.layout_manage, 15);
        sViewsWithIds.put(R.id.tv_manage, 16);
        sViewsWithIds.put(R.id.tv_manager, 17);
        sViewsWithIds.put(R.id.layout_start_activity, 18);
        sViewsWithIds.put(R.id.layout_title_more, 19);
        sViewsWithIds.put(R.id.layout_share_top, 20);
        sViewsWithIds.put(R.id.iv_share, 21);
        sViewsWithIds.put(R.id.title_divider, 22);
        sViewsWithIds.put(R.id.view_base_title_line, 23);
    }

    /**
     * Field types must agree with the view classes in base_title, because the constructor casts
     * each array entry to them.
     */
    public final RelativeLayout layoutArrowBack;
    public final RelativeLayout backLayout;
    public final RelativeLayout layoutBackArrow;
    public final RelativeLayout layoutBack;
    public final ImageView ivBack;
    public final RelativeLayout titleLayout;
    public final RelativeLayout rlTitle;
    public final TextView tvTitle;
    public final TextView titleText;
    public final LinearLayout layoutRight;
    public final RelativeLayout rlRight;
    public final TextView titleRight;
    public final TextView tvRight;
    public final RelativeLayout layoutTitleRight;
    public final RelativeLayout layoutManage;
    public final TextView tvManage;
    public final TextView tvManager;
    public final RelativeLayout layoutStartActivity;
    public final RelativeLayout layoutTitleMore;
    public final RelativeLayout layoutShareTop;
    public final ImageView ivShare;
    public final View titleDivider;
    public final View viewBaseTitleLine;
    private long dirtyFlags = -1;

    public TitleBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 24 is one root slot plus the 23 mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.layoutArrowBack = (RelativeLayout) bindings[1];
        this.backLayout = (RelativeLayout) bindings[2];
        this.layoutBackArrow = (RelativeLayout) bindings[3];
        this.layoutBack = (RelativeLayout) bindings[4];
        this.ivBack = (ImageView) bindings[5];
        this.titleLayout = (RelativeLayout) bindings[6];
        this.rlTitle = (RelativeLayout) bindings[7];
        this.tvTitle = (TextView) bindings[8];
        this.titleText = (TextView) bindings[9];
        this.layoutRight = (LinearLayout) bindings[10];
        this.rlRight = (RelativeLayout) bindings[11];
        this.titleRight = (TextView) bindings[12];
        this.tvRight = (TextView) bindings[13];
        this.layoutTitleRight = (RelativeLayout) bindings[14];
        this.layoutManage = (RelativeLayout) bindings[15];
        this.tvManage = (TextView) bindings[16];
        this.tvManager = (TextView) bindings[17];
        this.layoutStartActivity = (RelativeLayout) bindings[18];
        this.layoutTitleMore = (RelativeLayout) bindings[19];
        this.layoutShareTop = (RelativeLayout) bindings[20];
        this.ivShare = (ImageView) bindings[21];
        // The two line views are kept as plain View, so only base View methods are available on
        // them without a cast.
        this.titleDivider = (View) bindings[22];
        this.viewBaseTitleLine = (View) bindings[23];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty so hasPendingBindings is true right after construction.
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
            // Checked under the same lock that writes the flag in invalidateAll and
            // executeBindings.
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is answered with true, and the value is dropped.
        return true;
    }

    /** Data binding 1.3.1 has no lifecycle owner; the containing bindings forward theirs here. */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner owner) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor got 0 observable fields, so there is no field change for this to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static TitleBarBinding inflate(LayoutInflater inflater) {
        // Inflating with no parent leaves root layout parameters unresolved; the new view then
        // goes through bind and its tag check.
        return bind(inflater.inflate(R.layout.base_title, null, false));
    }

    public static TitleBarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<TitleBarBinding>inflate(inflater, R.layout.base_title, root, attachToRoot);
    }

    public static TitleBarBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TitleBarBinding bind(View view, DataBindingComponent bindingComponent) {
        // For instance, a view inflated from include_title_manager carries
        // layout/include_title_manager_0 and is rejected here, with that tag in the message.
        if (!"layout/base_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleBarBinding(bindingComponent, view);
    }
}
