/*
 * Connects the views of the activity_ease_world_rank layout to typed public fields: a
 * SmartRefreshLayout and a RecyclerView, two layouts, an ImageView, a RadioButton and four
 * TextViews, along with included rank header and title bar bindings. Construction is one tree walk
 * into thirteen slots. The dirtyFlags mask is guarded by this object's lock and records pending
 * work. Invalidation, the pending check and each pass all handle the mask first and then the two
 * children in the same order.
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

/** Binding of layout/activity_ease_world_rank (data binding 1.3.1 form). */
public class ActivityEaseWorldRankBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // include_rank_header goes in slot 1 and base_title in slot 2, matched by array position.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"include_rank_header", "base_title"}, new int[]{1, 2}, new int[]{R.layout.include_rank_header, R.layout.base_title});
        // Ids take slots 3 to 12, which gives 13 slots once the root and the two includes are
        // counted.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_my_head, 3);
        sViewsWithIds.put(R.id.layout_my_rank, 4);
        sViewsWithIds.put(R.id.layout_no_data, 5);
        sViewsWithIds.put(R.id.rb_get, 6);
        sViewsWithIds.put(R.id.refresh_layout, 7);
        sViewsWithIds.put(R.id.rv_rank_list, 8);
        sViewsWithIds.put(R.id.tv_my_nick_name, 9);
        sViewsWithIds.put(R.id.tv_my_ranking, 10);
        sViewsWithIds.put(R.id.tv_my_weight, 11);
        sViewsWithIds.put(R.id.tv_my_zan, 12);
    }

    public final IncludeRankHeaderBinding includeRankHeader;
    public final TitleBarBinding includeTitle;
    public final ImageView ivMyHead;
    public final RelativeLayout layoutMyRank;
    public final LinearLayout layoutNoData;
    public final RadioButton rbGet;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvRankList;
    public final TextView tvMyNickName;
    public final TextView tvMyRanking;
    public final TextView tvMyWeight;
    public final TextView tvMyZan;
    /**
     * Bits 0 and 1 are for the local fields and 0x4 is for a full rebind; the mask holds -1 until
     * the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public ActivityEaseWorldRankBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Index 0 comes back as the root view and is used only to clear its tag; changing a view's
        // type in the layout without changing its field makes the matching cast throw during
        // construction.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.includeRankHeader = (IncludeRankHeaderBinding) bindings[1];
        setContainedBinding(this.includeRankHeader);
        this.includeTitle = (TitleBarBinding) bindings[2];
        // Both includes become children, so their passes run inside this one.
        setContainedBinding(this.includeTitle);
        this.ivMyHead = (ImageView) bindings[3];
        this.layoutMyRank = (RelativeLayout) bindings[4];
        this.layoutNoData = (LinearLayout) bindings[5];
        this.rbGet = (RadioButton) bindings[6];
        this.refreshLayout = (SmartRefreshLayout) bindings[7];
        this.rvRankList = (RecyclerView) bindings[8];
        this.tvMyNickName = (TextView) bindings[9];
        this.tvMyRanking = (TextView) bindings[10];
        this.tvMyWeight = (TextView) bindings[11];
        this.tvMyZan = (TextView) bindings[12];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the mask rather than OR-ing into it drops any pending field bits, because a full
        // rebind covers them.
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
        // True if this mask is non-zero, otherwise true if either child has work; the title is not
        // asked when the header already answers true.
        return includeRankHeader.hasPendingBindings() || includeTitle.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Declares no variables, so the id and value go unused.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: with a clear mask, a fieldId 0 change on localFieldId 0 sets 0x1 and returns
        // true, while fieldId 3 returns false.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared under the lock before the children run, so bits set by a callback after this
            // point survive to the next pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(includeRankHeader);
        executeBindingsOn(includeTitle);
    }

    /**
     * Inflates with no parent; bind then enforces the root tag check.
     */
    public static ActivityEaseWorldRankBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ease_world_rank, null, false));
    }

    public static ActivityEaseWorldRankBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEaseWorldRankBinding>inflate(inflater, R.layout.activity_ease_world_rank, root, attachToRoot);
    }

    public static ActivityEaseWorldRankBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEaseWorldRankBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag with the _0 suffix is expected on the inflated root of this layout.
        if (!"layout/activity_ease_world_rank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEaseWorldRankBinding(bindingComponent, view);
    }
}
