/*
 * Lists the main account and visitor accounts in a RecyclerView and turns taps into EventBus
 * events for whichever subscriber handles them. setData also keeps the FragmentManager that the
 * delete confirmation is shown with. setManageMode redraws all rows to show or hide the edit and
 * delete controls. The current person is marked by comparing each row's account id with the
 * visitor id held in PrefsStore.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.VisitorListInfo;
import com.lansavel.lansavel.bean.eventbus.DelVisitorEvent;
import com.lansavel.lansavel.bean.eventbus.UpdataVisitorEvent;
import com.lansavel.lansavel.dialog.ConfirmDialog;
import com.lansavel.lansavel.utils.ImageUtils;
import com.lansavel.lansavel.utils.PrefsStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The main account (row 0) and its visitors. A row tap posts DelVisitorEvent(del = false) to
 * switch to that person; in manage mode each visitor row shows edit (UpdataVisitorEvent) and
 * delete (confirmed, then DelVisitorEvent with del = true).
 */
public class VisitorsAdapter extends RecyclerView.Adapter<VisitorsAdapter.VisitorViewHolder> {
    private final Context context;
    /**
     * Starts empty; setData keeps the passed reference, and a null list shows no rows.
     */
    private List<VisitorListInfo.DataBean> visitors = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * False by default, so edit and delete stay hidden until setManageMode(true).
     */
    private boolean manageMode;

    public VisitorsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<VisitorListInfo.DataBean> visitors, FragmentManager fragmentManager) {
        this.visitors = visitors;
        this.fragmentManager = fragmentManager;
        notifyDataSetChanged();
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VisitorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VisitorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_visitors_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VisitorViewHolder holder, int position) {
        final VisitorListInfo.DataBean bean = visitors.get(position);
        ImageUtils.loadRoundedImage(holder.head, bean.getHeadUrl(),
                "2".equals(bean.getGender()) ? R.mipmap.nv_normal : R.mipmap.nan_normal);
        // Position 0 is always treated as the main account: it gets the （主账号） suffix and never
        // shows edit or delete.
        holder.name.setText(position == 0 ? bean.getNickName() + "（主账号）" : bean.getNickName());
        // getAccountId() is called on the bean, so every row needs a non-null account id; a null
        // stored visitor id just hides the marker.
        holder.current.setVisibility(bean.getAccountId().equals(PrefsStore.getVisitorId()) ? View.VISIBLE : View.GONE);
        boolean editable = manageMode && position != 0;
        holder.edit.setVisibility(editable ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(editable ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // del = false tells the subscriber to switch to this person rather than delete
                // them; the position is read at click time.
                EventBus.getDefault().post(new DelVisitorEvent(bean, holder.getAdapterPosition(), false));
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UpdataVisitorEvent(bean.getAccountId()));
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog();
                dialog.setContent(1, "温馨提示", "确定删除访客 " + bean.getNickName() + "？", "取消", "确定");
                // Only action 2 from the dialog posts the delete event; any other action leaves
                // the visitor in place.
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onAction(int action) {
                        if (action == 2) {
                            // The position is read when the user confirms, so it reflects any
                            // moves made while the dialog was open.
                            EventBus.getDefault().post(new DelVisitorEvent(bean, holder.getAdapterPosition(), true));
                        }
                    }
                });
                dialog.show(context, fragmentManager);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list having been passed to setData.
        return visitors == null ? 0 : visitors.size();
    }

    static class VisitorViewHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name, current, edit;
        final ImageView delete;

        VisitorViewHolder(View view) {
            super(view);
            head = view.findViewById(R.id.iv_visitor_head);
            name = view.findViewById(R.id.tv_visitor_name);
            current = view.findViewById(R.id.tv_visitor_current);
            edit = view.findViewById(R.id.tv_visitor_edit);
            delete = view.findViewById(R.id.iv_visitor_delete);
        }
    }
}
