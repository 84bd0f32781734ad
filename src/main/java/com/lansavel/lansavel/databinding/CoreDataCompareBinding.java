/*
 * Holds typed references to the views of the activity_core_data_compare layout and passes all
 * data-binding work on to one included title-bar binding. The constructor maps the inflated tree
 * into a 32-slot array using the two static tables, casts each slot into a field, then calls
 * invalidateAll so that a first rebind is scheduled. The layout's own views have no binding
 * expressions. mDirtyFlags only records that a rebind is due, and invalidateAll,
 * hasPendingBindings, executeBindings and setLifecycleOwner each forward to baseTitle. The static
 * inflate and bind methods build instances, and bind first checks the root view's tag.
 */
package com.lansavel.lansavel.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.widget.custom.HeadZoomScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CoreDataCompareBinding extends ViewDataBinding {
    /**
     * Describes the single include: the view at slot 1 contains a base_title layout, and that
     * child's binding is stored at slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array returned by mapBindings. Slots 3 to 31 come from
     * here, while slots 0, 1 and 2 are the scroll root, the inner container and the included
     * title.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit flags for pending work. Value 1 marks a change reported by baseTitle, value 2 marks a
     * full invalidation, and zero means nothing is pending.
     */
    private long mDirtyFlags;
    @NonNull
    public final ImageView arrowBack;
    @NonNull
    public final RelativeLayout arrowLayout;
    @NonNull
    public final LinearLayout battleLayout;
    @NonNull
    public final TextView bmiChangeNum;
    @NonNull
    public final TextView bmiText;
    /**
     * Binding of the included title layout, read from slot 2. It is the only child binding and
     * receives every invalidate, rebind and lifecycle call forwarded from this class.
     */
    @Nullable
    public final TitleBarBinding baseTitle;
    @NonNull
    public final RecyclerView compareList;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final CircleImageView headView;
    @NonNull
    public final TextView isVisitorText;
    @NonNull
    public final RelativeLayout noDataLayout;
    /**
     * Slot 1, the container that holds the included title; its tag is cleared once mapping is
     * done.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout shareLayout;
    @NonNull
    public final ImageView shareIcon;
    /**
     * Slot 0, the view passed in as root, whose tag is the one bind() checks.
     */
    @NonNull
    private final HeadZoomScrollView scrollView;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final TextView timeNewText;
    @NonNull
    public final TextView timeOldText;
    @NonNull
    public final TextView tipContentText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView unitText;
    @NonNull
    public final RelativeLayout userInfoLayout;
    @NonNull
    public final RelativeLayout userLayout;
    @NonNull
    public final TextView userIdText;
    @NonNull
    public final TextView userNameText;
    @NonNull
    public final TextView weightText;
    @NonNull
    public final LinearLayout weightLayout;
    @NonNull
    public final TextView weightChangeText;
    @NonNull
    public final TextView weightNewText;
    @NonNull
    public final TextView weightLabelText;
    @NonNull
    public final RelativeLayout chartLayout;

    static {
        // The size 32 matches the array length passed to mapBindings, one entry for each slot from
        // 0 to 31.
        sIncludes = new ViewDataBinding.IncludedLayouts(32);
        // Arguments in order: the slot of the including view (1), the include's layout name, the
        // slot that receives the child binding (2), and the child layout resource.
        sIncludes.setIncludes(1, new String[]{"base_title"}, new int[]{2}, new int[]{R.layout.base_title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llt_user_info, 3);
        sViewsWithIds.put(R.id.rlt_title, 4);
        sViewsWithIds.put(R.id.layout_arrow_back, 5);
        sViewsWithIds.put(R.id.iv_arrow_back, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.layout_share1, 8);
        sViewsWithIds.put(R.id.iv_share1, 9);
        sViewsWithIds.put(R.id.iv_head_view, 10);
        sViewsWithIds.put(R.id.rlt_user, 11);
        sViewsWithIds.put(R.id.tv_user_name, 12);
        sViewsWithIds.put(R.id.tv_is_visitor, 13);
        sViewsWithIds.put(R.id.llt_weight, 14);
        sViewsWithIds.put(R.id.tv_user_id, 15);
        sViewsWithIds.put(R.id.tv_weight, 16);
        sViewsWithIds.put(R.id.tv_unit, 17);
        sViewsWithIds.put(R.id.tv_date, 18);
        sViewsWithIds.put(R.id.ll_battle, 19);
        sViewsWithIds.put(R.id.tv_time_new, 20);
        sViewsWithIds.put(R.id.tv_weight_new, 21);
        sViewsWithIds.put(R.id.tv_time_old, 22);
        sViewsWithIds.put(R.id.tv_weight_text, 23);
        sViewsWithIds.put(R.id.tv_weight_change_num, 24);
        sViewsWithIds.put(R.id.tv_bmi_text, 25);
        sViewsWithIds.put(R.id.tv_bmi_change_num, 26);
        sViewsWithIds.put(R.id.rl_list, 27);
        sViewsWithIds.put(R.id.tv_core_data_no_data, 28);
        sViewsWithIds.put(R.id.rlv_core_data_compare, 29);
        sViewsWithIds.put(R.id.rlt_content, 30);
        sViewsWithIds.put(R.id.tv_tip_content, 31);
    }

    public CoreDataCompareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 1, is the number of observed local fields. baseTitle is local field
        // 0, which is why onFieldChange handles only case 0.
        super(bindingComponent, root, 1);
        // Marks everything dirty; invalidateAll at the end of the constructor replaces this with
        // 2.
        this.mDirtyFlags = -1;
        // Walks the view tree once and fills 32 slots. Each cast below assumes the layout puts a
        // view of that class in that slot; otherwise a ClassCastException is thrown here.
        Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.arrowBack = (ImageView) bindings[6];
        this.arrowLayout = (RelativeLayout) bindings[5];
        this.battleLayout = (LinearLayout) bindings[19];
        this.bmiChangeNum = (TextView) bindings[26];
        this.bmiText = (TextView) bindings[25];
        this.baseTitle = (TitleBarBinding) bindings[2];
        // Links the title child to this binding, so rebind requests coming from the title are
        // routed through this one.
        setContainedBinding(this.baseTitle);
        this.chartLayout = (RelativeLayout) bindings[27];
        this.compareList = (RecyclerView) bindings[29];
        this.contentLayout = (RelativeLayout) bindings[30];
        this.dateText = (TextView) bindings[18];
        this.headView = (CircleImageView) bindings[10];
        this.isVisitorText = (TextView) bindings[13];
        this.noDataLayout = (RelativeLayout) bindings[28];
        this.rootLayout = (LinearLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.shareLayout = (RelativeLayout) bindings[8];
        this.shareIcon = (ImageView) bindings[9];
        // scrollView is slot 0, the root. Clearing its tag below means that passing this same view
        // to bind() again fails the tag check and throws.
        this.scrollView = (HeadZoomScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.titleLayout = (RelativeLayout) bindings[4];
        this.timeNewText = (TextView) bindings[20];
        this.timeOldText = (TextView) bindings[22];
        this.tipContentText = (TextView) bindings[31];
        this.titleText = (TextView) bindings[7];
        this.unitText = (TextView) bindings[17];
        this.userInfoLayout = (RelativeLayout) bindings[3];
        this.userLayout = (RelativeLayout) bindings[11];
        this.userIdText = (TextView) bindings[15];
        this.userNameText = (TextView) bindings[12];
        this.weightText = (TextView) bindings[16];
        this.weightLayout = (LinearLayout) bindings[14];
        this.weightChangeText = (TextView) bindings[24];
        this.weightNewText = (TextView) bindings[21];
        this.weightLabelText = (TextView) bindings[23];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites any partial flags with the full-invalidation value 2, invalidates the title child
     * too, and then requests a rebind. The write is locked because executeBindings reads and
     * clears the flags under the same lock.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        this.baseTitle.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding's flags are non-zero or the title child still has work. For
     * example, right after the constructor the flags hold 2, so this stays true until
     * executeBindings runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.baseTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * This binding holds no observable data of its own, so the owner is only handed to the title
     * child.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        this.baseTitle.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is baseTitle; any other id is ignored and reported as unchanged.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBaseTitle((TitleBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 counts as a change. It ORs in bit 1 and returns true so that a rebind gets
     * scheduled, while any other id returns false and leaves the flags alone.
     */
    private boolean onChangeBaseTitle(TitleBarBinding BaseTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and clears the flags in one locked step, so a change that arrives afterwards is kept
     * for the next pass. It then runs the title child's pending bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.baseTitle);
    }

    @NonNull
    public static CoreDataCompareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Goes through DataBindingUtil with this layout id; the cast assumes that layout resolves to
     * this binding class.
     */
    @NonNull
    public static CoreDataCompareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CoreDataCompareBinding) DataBindingUtil.inflate(inflater, R.layout.activity_core_data_compare, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CoreDataCompareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then hands the view to bind(), which performs
     * the tag check.
     */
    @NonNull
    public static CoreDataCompareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_core_data_compare, null, false), bindingComponent);
    }

    @NonNull
    public static CoreDataCompareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag equals this layout's marker ending in _0. Any other view,
     * including one whose tag an earlier binding already cleared, causes a throw that includes the
     * actual tag.
     */
    @NonNull
    public static CoreDataCompareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/activity_core_data_compare_0".equals(view.getTag())) {
            return new CoreDataCompareBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            default:
                return true;
        }
    }
}
