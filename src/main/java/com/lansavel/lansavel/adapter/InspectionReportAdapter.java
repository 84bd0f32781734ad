/*
 * Shows a list of inspection report entries, each an icon and a title, and reports a tap on an
 * entry's layout to one listener, giving the entry's adapter position. The holder receives the
 * listener at each bind, and the click handler reads it only when the tap happens. A listener set
 * later therefore takes effect once the rows are rebound.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.InspectionReportInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 验检报告适配器
 */

public class InspectionReportAdapter extends RecyclerView.Adapter<InspectionReportAdapter.InspectionReportViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list so the adapter can be attached before setReports runs. setReports
     * may still store null here, which getItemCount treats as zero rows.
     */
    private List<InspectionReportInfo> reports = new ArrayList<>();
    private OnItemClickListener listener;

    public InspectionReportAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setReports(List<InspectionReportInfo> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public InspectionReportViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rlv_item_inspec_report_layout, parent, false);
        return new InspectionReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InspectionReportViewHolder holder, int position) {
        holder.bindData(reports.get(position));
        // This runs after bindData, which works because the click handler reads the field only
        // when tapped.
        holder.listener = listener;
    }

    @Override
    public int getItemCount() {
        return reports != null ? reports.size() : 0;
    }

    public class InspectionReportViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private OnItemClickListener listener;
        private RelativeLayout reportLayout;

        public InspectionReportViewHolder(View itemView) {
            super(itemView);

            reportLayout = itemView.findViewById(R.id.rtv_inspec_report);
            iconView = itemView.findViewById(R.id.inspec_report_icon);
            titleView = itemView.findViewById(R.id.inspec_report_title);
        }

        public void bindData(InspectionReportInfo report) {
            if (report == null) {
                return;
            }

            // The value is used as a drawable resource id, not loaded from a remote address.
            iconView.setImageResource(report.getImgUrl());
            if (!TextUtils.isEmpty(report.getTitle())) {
                titleView.setText(report.getTitle());
            }

            // A new listener object is made at each bind, and it reads the holder's listener and
            // position only at tap time.
            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
