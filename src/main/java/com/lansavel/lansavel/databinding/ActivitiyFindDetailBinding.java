/*
 * Binds the find-detail layout: author info, praise, comment and share controls, a comment list, a
 * scrolling container, a video player and a web view, each reached through a public final field.
 * With no included layouts, sIncludes is null and mapBindings only resolves the 27 ids listed in
 * the static table into a 28-slot array, with slot 0 as the root. No expressions or observed
 * fields exist here, so onFieldChange returns false and executeBindings only clears the dirty
 * flag. Field names do not always echo their ids (layout_arrow_back becomes backLayout, tv_comment
 * becomes sendCommentButton), so read the table and the casts together.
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
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

import com.lansavel.lansavel.R;

/** Binding of layout/activitiy_find_detail (data binding 1.3.1 form). */
public class ActivitiyFindDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null here tells mapBindings that there are no included layouts to expand.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers run from 1 to 27, and each must match the index used in the constructor's
        // cast below.
        sViewsWithIds.put(R.id.author_avatar, 1);
        sViewsWithIds.put(R.id.author_name_text, 2);
        sViewsWithIds.put(R.id.layout_arrow_back, 3);
        sViewsWithIds.put(R.id.bottom_bar_layout, 4);
        sViewsWithIds.put(R.id.click_praise_count_text, 5);
        sViewsWithIds.put(R.id.click_praise_icon, 6);
        sViewsWithIds.put(R.id.rlt_click_praise, 7);
        sViewsWithIds.put(R.id.comment_count_text, 8);
        sViewsWithIds.put(R.id.comment_input, 9);
        sViewsWithIds.put(R.id.rlt_comment, 10);
        sViewsWithIds.put(R.id.comment_recycler_view, 11);
        sViewsWithIds.put(R.id.comment_section_count_text, 12);
        sViewsWithIds.put(R.id.comment_section_title, 13);
        sViewsWithIds.put(R.id.tv_consulting_coach, 14);
        sViewsWithIds.put(R.id.created_at_text, 15);
        sViewsWithIds.put(R.id.loading_text, 16);
        sViewsWithIds.put(R.id.praise_count_text, 17);
        sViewsWithIds.put(R.id.praise_icon, 18);
        sViewsWithIds.put(R.id.rlt_praise, 19);
        sViewsWithIds.put(R.id.read_count_text, 20);
        sViewsWithIds.put(R.id.scroll_view, 21);
        sViewsWithIds.put(R.id.tv_comment, 22);
        sViewsWithIds.put(R.id.share_count_text, 23);
        sViewsWithIds.put(R.id.layout_share_top, 24);
        sViewsWithIds.put(R.id.title_text, 25);
        sViewsWithIds.put(R.id.video_view, 26);
        sViewsWithIds.put(R.id.web_view, 27);
    }

    public final ImageView authorAvatar;
    public final TextView authorNameText;
    /**
     * Maps layout_arrow_back (slot 3), not an id named back_layout.
     */
    public final RelativeLayout backLayout;
    public final RelativeLayout bottomBarLayout;
    public final TextView clickPraiseCountText;
    public final ImageView clickPraiseIcon;
    public final RelativeLayout clickPraiseLayout;
    public final TextView commentCountText;
    public final EditText commentInput;
    public final RelativeLayout commentLayout;
    public final RecyclerView commentRecyclerView;
    public final TextView commentSectionCountText;
    public final View commentSectionTitle;
    /**
     * Read from tv_consulting_coach, slot 14.
     */
    public final TextView consultCoachButton;
    public final TextView createdAtText;
    public final TextView loadingText;
    public final TextView praiseCountText;
    public final ImageView praiseIcon;
    public final RelativeLayout praiseLayout;
    public final TextView readCountText;
    public final NestedScrollView scrollView;
    /**
     * Bound to tv_comment (slot 22), whatever its name suggests.
     */
    public final TextView sendCommentButton;
    public final TextView shareCountText;
    /**
     * Bound to layout_share_top, slot 24.
     */
    public final RelativeLayout shareLayout;
    public final TextView titleText;
    public final NiceVideoPlayer videoView;
    public final WebView webView;
    private long dirtyFlags = -1;

    public ActivitiyFindDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Zero here, because this binding registers no observable objects.
        super(bindingComponent, root, 0);
        // Size 28 is the root at slot 0 plus the 27 ids in the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.authorAvatar = (ImageView) bindings[1];
        this.authorNameText = (TextView) bindings[2];
        this.backLayout = (RelativeLayout) bindings[3];
        this.bottomBarLayout = (RelativeLayout) bindings[4];
        this.clickPraiseCountText = (TextView) bindings[5];
        this.clickPraiseIcon = (ImageView) bindings[6];
        this.clickPraiseLayout = (RelativeLayout) bindings[7];
        this.commentCountText = (TextView) bindings[8];
        this.commentInput = (EditText) bindings[9];
        this.commentLayout = (RelativeLayout) bindings[10];
        this.commentRecyclerView = (RecyclerView) bindings[11];
        this.commentSectionCountText = (TextView) bindings[12];
        // Cast to a plain View, so any widget type at comment_section_title fits.
        this.commentSectionTitle = (View) bindings[13];
        this.consultCoachButton = (TextView) bindings[14];
        this.createdAtText = (TextView) bindings[15];
        this.loadingText = (TextView) bindings[16];
        this.praiseCountText = (TextView) bindings[17];
        this.praiseIcon = (ImageView) bindings[18];
        this.praiseLayout = (RelativeLayout) bindings[19];
        this.readCountText = (TextView) bindings[20];
        this.scrollView = (NestedScrollView) bindings[21];
        this.sendCommentButton = (TextView) bindings[22];
        this.shareCountText = (TextView) bindings[23];
        this.shareLayout = (RelativeLayout) bindings[24];
        this.titleText = (TextView) bindings[25];
        this.videoView = (NiceVideoPlayer) bindings[26];
        this.webView = (WebView) bindings[27];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 exists here, and it stands for a full rebind.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // There are no included bindings, so this object's own flag is the whole answer.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding takes no variables, so every id is accepted, ignored and answered with
        // true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so clearing the flag is all the work done here.
            dirtyFlags = 0;
        }
    }

    public static ActivitiyFindDetailBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params are not resolved against a
        // container.
        return bind(inflater.inflate(R.layout.activitiy_find_detail, null, false));
    }

    public static ActivitiyFindDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Goes through DataBindingUtil, which attaches the view to root only when attachToRoot is
        // true.
        return DataBindingUtil.<ActivitiyFindDetailBinding>inflate(inflater, R.layout.activitiy_find_detail, root, attachToRoot);
    }

    public static ActivitiyFindDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitiyFindDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check ties this class to activitiy_find_detail, so any other layout's root
        // throws with the tag it carried.
        if (!"layout/activitiy_find_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiyFindDetailBinding(bindingComponent, view);
    }
}
