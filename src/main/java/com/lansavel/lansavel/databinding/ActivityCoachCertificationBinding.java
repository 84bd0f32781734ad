/*
 * Wraps the activity_coach_certification layout and exposes its title bar include plus nine ID
 * views: an OK Button, three text fields, two ImageViews, two RelativeLayouts and a label
 * TextView. Instances come from inflate or bind. The constructor maps the view tree once, links
 * the title binding as a child, tags the root and schedules the first pass. The class binds no
 * variables, so a pass clears dirtyFlags and then executes the title binding. dirtyFlags is the
 * only mutable state and is guarded by synchronizing on the binding.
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

/** Binding of layout/activity_coach_certification (data binding 1.3.1 form). */
public class ActivityCoachCertificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven slots: the root, the include and nine ID views in slots 2 to 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The base_title include under the root is put in slot 1, which the constructor casts to
        // TitleBarBinding.
        sIncludes.setIncludes(0, new String[]{"base_title"}, new int[]{1}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        // Each slot must agree with its cast in the constructor; layout_default maps to 8 and is
        // cast to RelativeLayout, so a different view type there would throw.
        sViewsWithIds.put(R.id.btn_ok, 2);
        sViewsWithIds.put(R.id.et_account, 3);
        sViewsWithIds.put(R.id.et_name, 4);
        sViewsWithIds.put(R.id.et_phone, 5);
        sViewsWithIds.put(R.id.iv_certification, 6);
        sViewsWithIds.put(R.id.iv_delete, 7);
        sViewsWithIds.put(R.id.layout_default, 8);
        sViewsWithIds.put(R.id.layout_type_five, 9);
        sViewsWithIds.put(R.id.tv_certification_label, 10);
    }

    /**
     * Included title binding; this binding's invalidateAll, hasPendingBindings and executeBindings
     * all reach into it.
     */
    public final TitleBarBinding titleBar;
    public final Button btnOk;
    public final TextView etAccount;
    public final TextView etName;
    public final TextView etPhone;
    public final ImageView ivCertification;
    public final ImageView ivDelete;
    public final RelativeLayout layoutDefault;
    public final RelativeLayout layoutTypeFive;
    public final TextView tvCertificationLabel;
    /**
     * Bit 0 marks the one local observable slot and bit 1 a full invalidation; -1 is replaced
     * during construction.
     */
    private long dirtyFlags = -1;

    public ActivityCoachCertificationBinding(DataBindingComponent bindingComponent, View root) {
        // One local observable field slot is reserved, matching the 0x2 invalidate-all bit.
        super(bindingComponent, root, 1);
        // Walks the tree once and fills slots 0 to 10; a slot whose ID is missing from the layout
        // stays null.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.titleBar = (TitleBarBinding) bindings[1];
        // Makes this binding the container of titleBar, so the child's rebinds are scheduled from
        // here.
        setContainedBinding(this.titleBar);
        this.btnOk = (Button) bindings[2];
        this.etAccount = (TextView) bindings[3];
        this.etName = (TextView) bindings[4];
        this.etPhone = (TextView) bindings[5];
        this.ivCertification = (ImageView) bindings[6];
        this.ivDelete = (ImageView) bindings[7];
        this.layoutDefault = (RelativeLayout) bindings[8];
        this.layoutTypeFive = (RelativeLayout) bindings[9];
        this.tvCertificationLabel = (TextView) bindings[10];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root so DataBindingUtil can find it later.
        setRootTag(root);
        // Placed last because it calls into titleBar and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 1, the invalidate-all bit, and leaves bit 0 for the field slot.
            dirtyFlags = 0x2L;
        }
        // Cascades the invalidation so the include's bindings rerun too.
        titleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Only when this binding is clean is the child's state returned.
        return titleBar.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes to a specific property id are ignored; only field id 0 marks the slot.
        if (fieldId != 0) return false;
        synchronized (this) {
            // Example: a change on local field 0 ORs in 1L << 0, so pending flags of 0x2 become
            // 0x3.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reset happens under the lock before the child pass, so a change made during it
            // survives to the next pass.
            dirtyFlags = 0;
        }
        // Executes the title binding's pending work here.
        executeBindingsOn(titleBar);
    }

    public static ActivityCoachCertificationBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, then validates the tag.
        return bind(inflater.inflate(R.layout.activity_coach_certification, null, false));
    }

    public static ActivityCoachCertificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Lets DataBindingUtil inflate into root and create the binding.
        return DataBindingUtil.<ActivityCoachCertificationBinding>inflate(inflater, R.layout.activity_coach_certification, root, attachToRoot);
    }

    public static ActivityCoachCertificationBinding bind(View view) {
        // Uses the default component held by DataBindingUtil.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityCoachCertificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view missing this root tag, or one already bound, makes bind throw with the tag it
        // found.
        if (!"layout/activity_coach_certification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCoachCertificationBinding(bindingComponent, view);
    }
}
