/*
 * Connects the views of the activity_ease_world_datail layout, including a WebView and a Button,
 * to typed public fields and keeps them in step with the included base_title layout. Construction
 * walks the tree once into a 16-slot array and casts each slot. The dirtyFlags mask then records
 * pending work, and invalidateAll, hasPendingBindings and executeBindings each pass on to
 * layoutTitle, so parent and child are refreshed together. No expressions are bound, so a pass
 * only clears the mask and runs the child's bindings.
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
import android.webkit.WebView;

import com.lansavel.lansavel.R;

/** Binding of layout/activity_ease_world_datail (data binding 1.3.1 form). */
public class ActivityEaseWorldDatailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, which holds the one include: base_title becomes slot 1 and is
        // exposed as layoutTitle.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        // Id-to-slot table for slots 2 to 15; the count of 16 passed to mapBindings must be
        // greater than the highest slot used here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_check_code_list, 2);
        sViewsWithIds.put(R.id.btn_join, 3);
        sViewsWithIds.put(R.id.iv_activity, 4);
        sViewsWithIds.put(R.id.rl_title, 5);
        sViewsWithIds.put(R.id.tv_activity_date, 6);
        sViewsWithIds.put(R.id.tv_activity_name, 7);
        sViewsWithIds.put(R.id.tv_explain, 8);
        sViewsWithIds.put(R.id.tv_flag, 9);
        sViewsWithIds.put(R.id.tv_num_people, 10);
        sViewsWithIds.put(R.id.tv_price, 11);
        sViewsWithIds.put(R.id.tv_rule, 12);
        sViewsWithIds.put(R.id.tv_surplus_day, 13);
        sViewsWithIds.put(R.id.tv_weight, 14);
        sViewsWithIds.put(R.id.web_view, 15);
    }

    public final TitleBarBinding layoutTitle;
    public final Button btnCheckCodeList;
    public final TextView btnJoin;
    public final ImageView ivActivity;
    public final RelativeLayout rlTitle;
    public final TextView tvActivityDate;
    public final TextView tvActivityName;
    public final TextView tvExplain;
    public final TextView tvFlag;
    public final TextView tvNumPeople;
    public final TextView tvPrice;
    public final TextView tvRule;
    public final TextView tvSurplusDay;
    public final TextView tvWeight;
    public final WebView webView;
    /**
     * Bit 0 tracks local field 0 and bit 1 (0x2) requests a full rebind; the mask holds -1 until
     * the constructor's invalidateAll sets it to exactly 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityEaseWorldDatailBinding(DataBindingComponent bindingComponent, View root) {
        // Declares one local observable field, so localFieldId can only be 0 and the full-rebind
        // bit is 1L << 1.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.layoutTitle = (TitleBarBinding) bindings[1];
        // Without this link the title binding would schedule its own passes instead of running
        // inside this binding's passes.
        setContainedBinding(this.layoutTitle);
        this.btnCheckCodeList = (Button) bindings[2];
        this.btnJoin = (TextView) bindings[3];
        this.ivActivity = (ImageView) bindings[4];
        this.rlTitle = (RelativeLayout) bindings[5];
        this.tvActivityDate = (TextView) bindings[6];
        this.tvActivityName = (TextView) bindings[7];
        this.tvExplain = (TextView) bindings[8];
        this.tvFlag = (TextView) bindings[9];
        this.tvNumPeople = (TextView) bindings[10];
        this.tvPrice = (TextView) bindings[11];
        this.tvRule = (TextView) bindings[12];
        this.tvSurplusDay = (TextView) bindings[13];
        this.tvWeight = (TextView) bindings[14];
        this.webView = (WebView) bindings[15];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Called last, after every field is assigned, because invalidateAll dereferences
        // layoutTitle.
        invalidateAll();
    }

    /**
     * Resets the mask to exactly 0x2, which discards any field bits, then invalidates the title
     * binding and schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        layoutTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Short-circuit: the child is queried only when this binding's own mask is clear.
        return layoutTitle.hasPendingBindings();
    }

    /**
     * No layout variables exist here; any id and value are accepted and ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * Returns false and leaves the mask alone for any fieldId other than 0; with 0 it ORs in 1L <<
     * localFieldId, which turns a mask of 0 into 0x1 for field 0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Runs the title binding's pending bindings now, inside this pass.
        executeBindingsOn(layoutTitle);
    }

    /**
     * Inflates with no parent, so no parent layout params are applied to the root, then validates
     * the root through bind.
     */
    public static ActivityEaseWorldDatailBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ease_world_datail, null, false));
    }

    public static ActivityEaseWorldDatailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEaseWorldDatailBinding>inflate(inflater, R.layout.activity_ease_world_datail, root, attachToRoot);
    }

    public static ActivityEaseWorldDatailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEaseWorldDatailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The expected tag is this layout's name with the suffix _0; a view from a different
        // layout, or a root already bound, throws with the tag it carried.
        if (!"layout/activity_ease_world_datail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEaseWorldDatailBinding(bindingComponent, view);
    }
}
