/*
 * Binds the fragment_stu_coach layout: fourteen id'd views (search box, location, two
 * RecyclerViews, two SmartRefreshLayouts, text views) plus the included include_have_coach layout,
 * which gets its own IncludeHaveCoachBinding. The constructor fills every field from one
 * mapBindings pass, links the child with setContainedBinding and then invalidates both. In
 * dirtyFlags, bit 0 is set by onFieldChange and bit 1 means everything is dirty. invalidateAll,
 * hasPendingBindings and executeBindings each pass on to the child, so the pair refresh together.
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

/** Binding of layout/fragment_stu_coach (data binding 1.3.1 form). */
public class FragmentStuCoachBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sixteen slots hold the root at 0, the include at 1 and the ids at 2 to 15, which is the
        // same count later passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The view in slot 0 (the root) holds one include tagged include_have_coach. Its binding
        // goes into slot 1 and is built from R.layout.include_have_coach.
        sIncludes.setIncludes(0, new String[]{"include_have_coach"}, new int[]{1}, new int[]{R.layout.include_have_coach});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_search, 2);
        sViewsWithIds.put(R.id.framelayout_consulting, 3);
        sViewsWithIds.put(R.id.layout_no_have_coach, 4);
        sViewsWithIds.put(R.id.layput_consulting_coach, 5);
        sViewsWithIds.put(R.id.ll_search, 6);
        sViewsWithIds.put(R.id.rlt_location, 7);
        sViewsWithIds.put(R.id.rlv_coach_frag, 8);
        sViewsWithIds.put(R.id.rv_search, 9);
        sViewsWithIds.put(R.id.srl, 10);
        sViewsWithIds.put(R.id.srl_coach_frag, 11);
        sViewsWithIds.put(R.id.tv_cancel_search, 12);
        sViewsWithIds.put(R.id.tv_location_city, 13);
        sViewsWithIds.put(R.id.tv_no_data, 14);
        sViewsWithIds.put(R.id.tv_zixun_coach, 15);
    }

    public final IncludeHaveCoachBinding layoutHaveCoach;
    public final EditText etSearch;
    public final FrameLayout framelayoutConsulting;
    public final RelativeLayout layoutNoHaveCoach;
    public final RelativeLayout layputConsultingCoach;
    public final TextView llSearch;
    public final RelativeLayout rltLocation;
    public final RecyclerView rlvCoachFrag;
    public final RecyclerView rvSearch;
    public final SmartRefreshLayout srl;
    public final SmartRefreshLayout srlCoachFrag;
    public final TextView tvCancelSearch;
    public final TextView tvLocationCity;
    public final TextView tvNoData;
    public final TextView tvZixunCoach;
    private long dirtyFlags = -1;

    public FragmentStuCoachBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of local fields the base class tracks for this binding. It sizes the
        // bit range that onFieldChange uses.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.layoutHaveCoach = (IncludeHaveCoachBinding) bindings[1];
        // Makes the child send its rebind requests through this binding rather than scheduling a
        // rebind on its own.
        setContainedBinding(this.layoutHaveCoach);
        this.etSearch = (EditText) bindings[2];
        this.framelayoutConsulting = (FrameLayout) bindings[3];
        this.layoutNoHaveCoach = (RelativeLayout) bindings[4];
        this.layputConsultingCoach = (RelativeLayout) bindings[5];
        this.llSearch = (TextView) bindings[6];
        this.rltLocation = (RelativeLayout) bindings[7];
        this.rlvCoachFrag = (RecyclerView) bindings[8];
        this.rvSearch = (RecyclerView) bindings[9];
        this.srl = (SmartRefreshLayout) bindings[10];
        this.srlCoachFrag = (SmartRefreshLayout) bindings[11];
        this.tvCancelSearch = (TextView) bindings[12];
        this.tvLocationCity = (TextView) bindings[13];
        this.tvNoData = (TextView) bindings[14];
        this.tvZixunCoach = (TextView) bindings[15];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is bit 1, one past the single local-field bit. It marks everything dirty without
            // posing as a field change. The child is invalidated as well, then one rebind is
            // requested.
            dirtyFlags = 0x2L;
        }
        layoutHaveCoach.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Even when this binding's own flags are clear, work can still be pending in the included
        // binding.
        return layoutHaveCoach.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding holds no variables. Any id is answered true, and the value is not stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only field id 0 marks the binding dirty. Any other id is ignored, and the method returns
        // false, so no rebind follows.
        if (fieldId != 0) return false;
        synchronized (this) {
            // For example, localFieldId 0 gives 1L << 0 = 0x1, which is ORed into any bits already
            // set.
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared under the lock before the child runs, so a change that arrives
            // meanwhile sets a fresh bit and leaves work pending.
            dirtyFlags = 0;
        }
        // This class sets no view values itself. Its only work is to run the included binding's
        // pending updates.
        executeBindingsOn(layoutHaveCoach);
    }

    public static FragmentStuCoachBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_stu_coach, null, false));
    }

    public static FragmentStuCoachBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentStuCoachBinding>inflate(inflater, R.layout.fragment_stu_coach, root, attachToRoot);
    }

    public static FragmentStuCoachBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentStuCoachBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check fails for a view from any other layout. It also fails for a root this class
        // has already bound, because the constructor clears that tag.
        if (!"layout/fragment_stu_coach_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentStuCoachBinding(bindingComponent, view);
    }
}
