/*
 * Binds the view tree of activity_core_data_com to typed fields: an included title bar
 * (base_title) plus 19 id-tagged views. These include head and sex images, several text fields,
 * the reduced_fat_ago and reduced_fat_later rows, the best and worst recycler lists with their
 * empty views, and a no-data layout. One mapBindings pass in the constructor fills the fields. The
 * dirty bitmask and the invalidate, pending and execute calls then only pass through to the nested
 * title binding, because no expression is bound here.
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

/** Binding of layout/activity_core_data_com (data binding 1.3.1 form). */
public class ActivityCoreDataComBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 21 slots: the root at 0, the include at 1 and 19 views at 2 to 20, and mapBindings gets
        // the same count.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // base_title is included directly under the root, and its binding fills slot 1.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Slots run in alphabetical order of the id names, from best_empty_view at 2 to
        // worst_empty_view at 20.
        sViewsWithIds.put(R.id.best_empty_view, 2);
        sViewsWithIds.put(R.id.iv_head, 3);
        sViewsWithIds.put(R.id.iv_sex, 4);
        sViewsWithIds.put(R.id.layout_compare_content, 5);
        sViewsWithIds.put(R.id.layout_compare_header, 6);
        sViewsWithIds.put(R.id.layout_no_data, 7);
        sViewsWithIds.put(R.id.rlt_reduced_fat_ago, 8);
        sViewsWithIds.put(R.id.rlt_reduced_fat_later, 9);
        sViewsWithIds.put(R.id.rv_best, 10);
        sViewsWithIds.put(R.id.rv_worst, 11);
        sViewsWithIds.put(R.id.tv_age_height, 12);
        sViewsWithIds.put(R.id.tv_date_len, 13);
        sViewsWithIds.put(R.id.tv_fat, 14);
        sViewsWithIds.put(R.id.tv_nick_name, 15);
        sViewsWithIds.put(R.id.tv_reduced_fat_ago, 16);
        sViewsWithIds.put(R.id.tv_reduced_fat_later, 17);
        sViewsWithIds.put(R.id.tv_user_id, 18);
        sViewsWithIds.put(R.id.tv_weight, 19);
        sViewsWithIds.put(R.id.worst_empty_view, 20);
    }

    public final TitleBarBinding titleBar;
    /**
     * The best and worst lists each get a RecyclerView and a separate TextView empty view, and
     * this class only exposes them.
     */
    public final TextView bestEmptyView;
    public final ImageView ivHead;
    public final ImageView ivSex;
    public final RelativeLayout layoutCompareContent;
    public final RelativeLayout layoutCompareHeader;
    /**
     * The no-data container is a LinearLayout, unlike the RelativeLayout compare sections, so the
     * cast needs that type in the XML.
     */
    public final LinearLayout layoutNoData;
    public final RelativeLayout rltReducedFatAgo;
    public final RelativeLayout rltReducedFatLater;
    public final RecyclerView rvBest;
    public final RecyclerView rvWorst;
    public final TextView tvAgeHeight;
    public final TextView tvDateLen;
    public final TextView tvFat;
    public final TextView tvNickName;
    public final TextView tvReducedFatAgo;
    public final TextView tvReducedFatLater;
    public final TextView tvUserId;
    public final TextView tvWeight;
    public final TextView worstEmptyView;
    /**
     * All bits are set until invalidateAll in the constructor sets the mask to 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityCoreDataComBinding(DataBindingComponent bindingComponent, View root) {
        // There is one observed local field, the title include, and it owns dirty bit 0x1.
        super(bindingComponent, root, 1);
        // Walks the view tree once, placing each id-tagged view in its slot and the include's
        // binding in slot 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes this binding the parent of the title binding, so the title's rebind requests go
        // through it.
        setContainedBinding(this.titleBar);
        this.bestEmptyView = (TextView) bindings[2];
        this.ivHead = (ImageView) bindings[3];
        this.ivSex = (ImageView) bindings[4];
        this.layoutCompareContent = (RelativeLayout) bindings[5];
        this.layoutCompareHeader = (RelativeLayout) bindings[6];
        this.layoutNoData = (LinearLayout) bindings[7];
        this.rltReducedFatAgo = (RelativeLayout) bindings[8];
        this.rltReducedFatLater = (RelativeLayout) bindings[9];
        this.rvBest = (RecyclerView) bindings[10];
        this.rvWorst = (RecyclerView) bindings[11];
        this.tvAgeHeight = (TextView) bindings[12];
        this.tvDateLen = (TextView) bindings[13];
        this.tvFat = (TextView) bindings[14];
        this.tvNickName = (TextView) bindings[15];
        this.tvReducedFatAgo = (TextView) bindings[16];
        this.tvReducedFatLater = (TextView) bindings[17];
        this.tvUserId = (TextView) bindings[18];
        this.tvWeight = (TextView) bindings[19];
        this.worstEmptyView = (TextView) bindings[20];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so that a later lookup for the root returns it.
        setRootTag(root);
        // Schedules the first pass right away, so the title bar gets bound without any outside
        // call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is this binding's own refresh flag, while bit 0x1 stays reserved for the title
            // field.
            dirtyFlags = 0x2L;
        }
        // The title binding keeps separate flags, so it must be invalidated too.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Having no own bits set still leaves possible pending work inside the title bar.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is accepted and ignored, since the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ignores property-level changes, while a whole-object change on localFieldId 0 sets bit
        // 0x1.
        if (fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing before the title pass means a change that arrives during it sets new bits
            // for another pass.
            dirtyFlags = 0;
        }
        executeBindingsOn(titleBar);
    }

    public static ActivityCoreDataComBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, and bind then checks the tag on the result.
        return bind(inflater.inflate(R.layout.activity_core_data_com, null, false));
    }

    public static ActivityCoreDataComBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityCoreDataComBinding>inflate(inflater, R.layout.activity_core_data_com, root, attachToRoot);
    }

    public static ActivityCoreDataComBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCoreDataComBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws with the tag found, which also rejects a root whose
        // tag this constructor has already cleared.
        if (!"layout/activity_core_data_com_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCoreDataComBinding(bindingComponent, view);
    }
}
