/*
 * Binds the reply-comment layout: the reply EditText, a back container, the title, an upload
 * button text and a word-count text. The constructor has mapBindings resolve the five ids in the
 * static table into a six-slot array and casts slots 1 to 5 into public final fields. It then
 * clears the root's layout tag and requests a first rebind. There are no variables, includes or
 * observed fields, so the binding methods only manage a single dirty bit under this object's lock.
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

/** Binding of layout/activitiy_reply_comment (data binding 1.3.1 form). */
public class ActivitiyReplyCommentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The index order here must match the casts in the constructor: et_reply_content is 1 and
        // tv_word_count is 5.
        sViewsWithIds.put(R.id.et_reply_content, 1);
        sViewsWithIds.put(R.id.layout_arrow_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_upload_reply, 4);
        sViewsWithIds.put(R.id.tv_word_count, 5);
    }

    public final EditText etReplyContent;
    public final RelativeLayout layoutArrowBack;
    public final TextView tvTitle;
    public final TextView tvUploadReply;
    public final TextView tvWordCount;
    private long dirtyFlags = -1;

    public ActivitiyReplyCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are six slots: the root at 0 plus the five ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.etReplyContent = (EditText) bindings[1];
        this.layoutArrowBack = (RelativeLayout) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        this.tvUploadReply = (TextView) bindings[4];
        this.tvWordCount = (TextView) bindings[5];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag: invalidateAll sets it and executeBindings clears it.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed here, so this returns false and marks nothing dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    public static ActivitiyReplyCommentBinding inflate(LayoutInflater inflater) {
        // Passes no parent, so the view is returned unattached.
        return bind(inflater.inflate(R.layout.activitiy_reply_comment, null, false));
    }

    public static ActivitiyReplyCommentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ActivitiyReplyCommentBinding>inflate(inflater, R.layout.activitiy_reply_comment, root, attachToRoot);
    }

    public static ActivitiyReplyCommentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivitiyReplyCommentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any root not inflated from activitiy_reply_comment and names the tag it found.
        if (!"layout/activitiy_reply_comment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitiyReplyCommentBinding(bindingComponent, view);
    }
}
