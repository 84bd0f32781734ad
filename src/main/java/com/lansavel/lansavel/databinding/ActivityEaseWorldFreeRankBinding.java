/*
 * Connects the views of the activity_ease_world_free_rank layout, a SmartRefreshLayout and a
 * RecyclerView plus a LinearLayout, to typed public fields. It owns two included bindings, a rank
 * header and a title bar. The constructor walks the tree once into six slots. After that,
 * invalidateAll, hasPendingBindings and executeBindings act on this binding's dirtyFlags mask and
 * then on both children, header first.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_ease_world_free_rank (data binding 1.3.1 form). */
public class ActivityEaseWorldFreeRankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Two includes sit under the root, and the name, slot and layout arrays are read by
        // position: include_rank_header is slot 1 with its layout and base_title is slot 2 with
        // its layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"include_rank_header", "base_title"}, new int[]{1, 2}, new int[]{R.layout.include_rank_header, R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_no_data, 3);
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.rv_rank_list, 5);
    }

    public final IncludeRankHeaderBinding includeRankHeader;
    public final TitleBarBinding includeTitle;
    public final LinearLayout layoutNoData;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvRankList;
    /**
     * Bits 0 and 1 belong to the two local fields, and bit 2 (0x4) is the full rebind.
     */
    private long dirtyFlags = -1;

    public ActivityEaseWorldFreeRankBinding(DataBindingComponent bindingComponent, View root) {
        // Two local observable fields put the full-rebind bit at 1L << 2, which is 0x4.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.includeRankHeader = (IncludeRankHeaderBinding) bindings[1];
        setContainedBinding(this.includeRankHeader);
        this.includeTitle = (TitleBarBinding) bindings[2];
        setContainedBinding(this.includeTitle);
        this.layoutNoData = (LinearLayout) bindings[3];
        this.refreshLayout = (SmartRefreshLayout) bindings[4];
        this.rvRankList = (RecyclerView) bindings[5];
        ((View) bindings[0]).setTag(null);
        // The constructor's last step, invalidateAll, touches both included bindings, so they must
        // already be assigned when it runs.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        includeRankHeader.invalidateAll();
        includeTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Short-circuit OR: the title is asked only when the header reports nothing pending.
        return includeRankHeader.hasPendingBindings() || includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids other than 0 are declined; for localFieldId 1 the mask gains 0x2, so 0x4
        // becomes 0x6.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        // Children run in a fixed order, header then title, after the mask is cleared.
        executeBindingsOn(includeRankHeader);
        executeBindingsOn(includeTitle);
    }

    public static ActivityEaseWorldFreeRankBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ease_world_free_rank, null, false));
    }

    public static ActivityEaseWorldFreeRankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEaseWorldFreeRankBinding>inflate(inflater, R.layout.activity_ease_world_free_rank, root, attachToRoot);
    }

    public static ActivityEaseWorldFreeRankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEaseWorldFreeRankBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws when the root's tag is not this layout's marker, for example when the view was
        // already bound.
        if (!"layout/activity_ease_world_free_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEaseWorldFreeRankBinding(bindingComponent, view);
    }
}
