/*
 * Builds the personal-information edit form as a RecyclerView with three row layouts, chosen by
 * each EditPerlInfo's getType: a name row with a head image, a text content row, and a gender row
 * with two check boxes. ContentHolder decides height, divider, editability and text color from
 * fixed adapter positions, so the form relies on the caller's item order. Taps on content rows are
 * passed to the OnItemClickListener with the row position, while gender taps write the choice
 * straight into the bean and redraw the whole list.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.EditPerlInfo;
import com.lansavel.lansavel.listener.OnItemClickListener;

import java.util.List;

/**
 * The adapter class for editing personal information
 */
public class EditPerlInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType reads this list without a null check; it is only reached when getItemCount,
     * which treats null as empty, is above zero.
     */
    private List<EditPerlInfo> items;

    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;

    //保存每个Item的类型
    private static final int VIEW_TYPE_NAME = 0;
    /**
     * These values must match what EditPerlInfo.getType returns, since getItemViewType passes that
     * value through unchanged.
     */
    private static final int VIEW_TYPE_CONTENT = 1;
    private static final int VIEW_TYPE_GENDER = 2;

    public EditPerlInfoAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * No notifyDataSetChanged here, so the caller must set the items before the list is first laid
     * out or refresh the adapter afterwards.
     */
    public void setItems(List<EditPerlInfo> items) {
        this.items = items;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NAME) {
            View view = inflater.inflate(R.layout.rlv_item_edit_info_type1, parent, false);
            return new NameHolder(view);
        } else if (viewType == VIEW_TYPE_CONTENT) {
            View view = inflater.inflate(R.layout.rlv_item_edit_info_type2, parent, false);
            return new ContentHolder(view);
        } else if (viewType == VIEW_TYPE_GENDER) {
            View view = inflater.inflate(R.layout.rlv_item_edit_info_type3, parent, false);
            return new GenderHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EditPerlInfo info = items.get(position);
        // A null entry leaves the holder showing whatever it displayed when it was last bound.
        if (info != null) {
            if (holder instanceof NameHolder) {
                NameHolder nameHolder = (NameHolder) holder;
                nameHolder.bind(info);
                // The listener is copied into the holder on every bind; the holder reads it only
                // when tapped, so the order relative to bind does not matter.
                nameHolder.clickListener = clickListener;
            } else if (holder instanceof ContentHolder) {
                ContentHolder contentHolder = (ContentHolder) holder;
                contentHolder.bind(info);
                contentHolder.clickListener = clickListener;
            } else if (holder instanceof GenderHolder) {
                GenderHolder genderHolder = (GenderHolder) holder;
                genderHolder.bind(info);
                genderHolder.clickListener = clickListener;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class NameHolder extends RecyclerView.ViewHolder {

        private OnItemClickListener clickListener;
        private TextView nameText;
        private ImageView headImage;

        public NameHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_rlv_item_name);
            headImage = (ImageView) view.findViewById(R.id.img_user_head);
        }

        public void bind(EditPerlInfo info) {
            if (info != null) {
                // An empty name leaves the previous text of a recycled row in place; headImage is
                // never set by this adapter.
                if (!TextUtils.isEmpty(info.getItemName())) {
                    nameText.setText(info.getItemName());
                }
            }
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener clickListener;
        private RelativeLayout layoutContent, layoutContainer;
        private TextView nameText;
        private TextView contentText;
        private EditText contentEdit;
        private View line;
        private ColorStateList defaultContentColor;

        public ContentHolder(View view) {
            super(view);
            layoutContent = (RelativeLayout) view.findViewById(R.id.layout_item_content);
            layoutContainer = (RelativeLayout) view.findViewById(R.id.layout_item_contents);
            nameText = (TextView) view.findViewById(R.id.tv_rlv_item_name);
            contentText = (TextView) view.findViewById(R.id.tv_rlv_item_content);
            contentEdit = (EditText) view.findViewById(R.id.edit_rlv_item_content);
            line = view.findViewById(R.id.type2_line);
            // Captured once, before any bind changes the color, so rows other than position 6 can
            // restore the layout's own color after the holder was used for position 6.
            defaultContentColor = contentText.getTextColors();
        }

        public void bind(EditPerlInfo info) {
            // During onBindViewHolder this equals the position being bound; all the layout rules
            // below are keyed on these fixed indices.
            int index = getAdapterPosition();
            if (index == 2 || index == 6) {
                ViewGroup.LayoutParams params = layoutContainer.getLayoutParams();
                // getDimension returns pixels as a float; the trip through String and parseFloat
                // gives the same float back, and the cast truncates, e.g. 150.75 becomes 150.
                params.height = (int) Float.parseFloat(String.valueOf(context.getResources().getDimension(R.dimen.bg_height50)));
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutContainer.setLayoutParams(params);
                line.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.LayoutParams params = layoutContainer.getLayoutParams();
                // Every other content row gets this shorter height and no divider line, undoing a
                // taller height left by a recycled row at position 2 or 6.
                params.height = (int) Float.parseFloat(String.valueOf(context.getResources().getDimension(R.dimen.base_title_top_tv19)));
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
                layoutContainer.setLayoutParams(params);
                line.setVisibility(View.GONE);
            }
            //The following position needs to be EDITTEXT
            if (index == 1 || index == 2 || index == 4) {
                contentText.setVisibility(View.GONE);
                contentEdit.setVisibility(View.VISIBLE);
                nameText.setText(info.getItemName());
                contentEdit.setHint(info.getContent());
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentEdit.setVisibility(View.GONE);
                // Name and content are both skipped when the name is empty, leaving recycled text
                // in both views.
                if (!TextUtils.isEmpty(info.getItemName())) {
                    nameText.setText(info.getItemName());
                    contentText.setText(info.getContent());
                }
                // Position 6 is both a tall row with a divider and the only row given the special
                // text color.
                if (index == 6) {
                    contentText.setTextColor(context.getResources().getColor(R.color.base_title_tv_color1));
                } else {
                    contentText.setTextColor(defaultContentColor);
                }
            }
            // The holder itself is the listener; onClick reports the position current at tap time.
            layoutContent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    class GenderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener clickListener;
        private TextView nameText;
        private CheckBox maleCheck;
        private CheckBox femaleCheck;

        public GenderHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_rlv_item_name);
            maleCheck = (CheckBox) view.findViewById(R.id.check_man);
            femaleCheck = (CheckBox) view.findViewById(R.id.check_woman);
        }

        public void bind(EditPerlInfo info) {
            if (info != null) {
                if (!TextUtils.isEmpty(info.getItemName())) {
                    nameText.setText(info.getItemName());
                }
                // isMax true checks the male box, anything else the female box, so exactly one box
                // shows as checked after each bind.
                if (info.isMax()) {
                    maleCheck.setChecked(true);
                    femaleCheck.setChecked(false);
                } else {
                    maleCheck.setChecked(false);
                    femaleCheck.setChecked(true);
                }
            }
            maleCheck.setOnClickListener(this);
            femaleCheck.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A check box toggles itself on tap; storing the flag and rebinding all rows then
            // unchecks the other box, so the pair acts like radio buttons.
            int id = v.getId();
            int position = getAdapterPosition();
            // Guards items.get against NO_POSITION (-1), which the holder reports while it is
            // being removed from the list.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EditPerlInfo info = items.get(position);
            if (id == R.id.check_man) {
                info.setMax(true);
            } else if (id == R.id.check_woman) {
                info.setMax(false);
            }
            notifyDataSetChanged();
        }
    }
}
