/*
 * Connects the views of the activity_ed_make_sure_order_layout layout, including an EditText,
 * three ImageViews and a run of text views, to typed public fields, with an included base_title
 * binding exposed as titleBar. The constructor walks the tree once into 17 slots and links the
 * title as a child. From then on, the dirtyFlags mask and the title binding are handled together.
 * invalidateAll marks both, hasPendingBindings checks this mask and then the title, and
 * executeBindings clears the mask and then runs the title's bindings.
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

/** Binding of layout/activity_ed_make_sure_order_layout (data binding 1.3.1 form). */
public class ActivityEdMakeSureOrderBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 17 slots: the root at 0, the included title at 1 and the ids at 2 to 16.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // base_title at slot 1 is the only include.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_count, 2);
        sViewsWithIds.put(R.id.iv_cover, 3);
        sViewsWithIds.put(R.id.iv_decrease, 4);
        sViewsWithIds.put(R.id.iv_increase, 5);
        sViewsWithIds.put(R.id.layout_buy_count, 6);
        sViewsWithIds.put(R.id.layout_contact, 7);
        sViewsWithIds.put(R.id.layout_contact_title, 8);
        sViewsWithIds.put(R.id.tv_count, 9);
        sViewsWithIds.put(R.id.tv_create_time, 10);
        sViewsWithIds.put(R.id.tv_goods_name, 11);
        sViewsWithIds.put(R.id.tv_item_count, 12);
        sViewsWithIds.put(R.id.tv_price, 13);
        sViewsWithIds.put(R.id.tv_sign_up, 14);
        sViewsWithIds.put(R.id.tv_title, 15);
        sViewsWithIds.put(R.id.tv_total_price, 16);
    }

    public final TitleBarBinding titleBar;
    public final EditText etCount;
    public final ImageView ivCover;
    public final ImageView ivDecrease;
    public final ImageView ivIncrease;
    public final RelativeLayout layoutBuyCount;
    public final RelativeLayout layoutContact;
    public final RelativeLayout layoutContactTitle;
    public final TextView tvCount;
    public final TextView tvCreateTime;
    public final TextView tvGoodsName;
    public final TextView tvItemCount;
    public final TextView tvPrice;
    public final TextView tvSignUp;
    public final TextView tvTitle;
    public final TextView tvTotalPrice;
    /**
     * Bit 0 is the one local field and bit 1 (0x2) is a full rebind.
     */
    private long dirtyFlags = -1;

    public ActivityEdMakeSureOrderBinding(DataBindingComponent bindingComponent, View root) {
        // One local field makes the full-rebind bit 1L << 1 = 0x2.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Linking titleBar as a child lets this binding drive its passes.
        setContainedBinding(this.titleBar);
        this.etCount = (EditText) bindings[2];
        this.ivCover = (ImageView) bindings[3];
        this.ivDecrease = (ImageView) bindings[4];
        this.ivIncrease = (ImageView) bindings[5];
        this.layoutBuyCount = (RelativeLayout) bindings[6];
        this.layoutContact = (RelativeLayout) bindings[7];
        this.layoutContactTitle = (RelativeLayout) bindings[8];
        this.tvCount = (TextView) bindings[9];
        this.tvCreateTime = (TextView) bindings[10];
        this.tvGoodsName = (TextView) bindings[11];
        this.tvItemCount = (TextView) bindings[12];
        this.tvPrice = (TextView) bindings[13];
        this.tvSignUp = (TextView) bindings[14];
        this.tvTitle = (TextView) bindings[15];
        this.tvTotalPrice = (TextView) bindings[16];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Must stay after the field assignments, since it calls titleBar.invalidateAll.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the mask with exactly 0x2, so earlier field bits are dropped.
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // The child is invalidated too, so the next pass rebinds the title as well.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Checked only once this binding's own mask reads 0.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so the arguments are not kept; the result is true for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 is recorded; for example, localFieldId 0 turns a clear mask into 0x1 and
        // the method returns true.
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
        // The title's pending bindings run here, within this pass, after the mask is cleared.
        executeBindingsOn(titleBar);
    }

    public static ActivityEdMakeSureOrderBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_ed_make_sure_order_layout, null, false));
    }

    /**
     * DataBindingUtil inflates into root, attaching only when attachToRoot is true, and builds the
     * binding for this layout.
     */
    public static ActivityEdMakeSureOrderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivityEdMakeSureOrderBinding>inflate(inflater, R.layout.activity_ed_make_sure_order_layout, root, attachToRoot);
    }

    public static ActivityEdMakeSureOrderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEdMakeSureOrderBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view not inflated from this layout, or one whose marker tag was already cleared by an
        // earlier bind, throws here.
        if (!"layout/activity_ed_make_sure_order_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEdMakeSureOrderBinding(bindingComponent, view);
    }
}
