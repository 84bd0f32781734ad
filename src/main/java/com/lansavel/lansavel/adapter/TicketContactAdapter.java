/*
 * Builds editable contact fields for a ticket order, one row per ExtendBean showing its label and
 * current value. The keys "name" and "phone" pick a text or a phone keyboard. When the user
 * presses Done, or the TextEditTextView reports that composing has finished, the trimmed text and
 * the row's key are posted as an EdMakeSureOrderContactEvent on the default EventBus. A subscriber
 * collects the values from there, and nothing is written back into the bean here.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lansavel.lansavel.bean.EdTicketConfirmListInfo;
import com.lansavel.lansavel.bean.eventbus.EdMakeSureOrderContactEvent;
import com.lansavel.lansavel.widget.custom.TextEditTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import com.lansavel.lansavel.R;

import java.util.List;

public class TicketContactAdapter extends CommonAdapter<EdTicketConfirmListInfo.DataBean.ExtendBean> {
    public TicketContactAdapter(Context context, int layoutId, List<EdTicketConfirmListInfo.DataBean.ExtendBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, EdTicketConfirmListInfo.DataBean.ExtendBean s, final int position) {
        holder.setText(R.id.tv_title, s.getText());
        final TextEditTextView editText = (TextEditTextView) holder.getView(com.lansavel.lansavel.R.id.et_values);
        // The value is set before the input type and again in the name and phone branches; rows
        // with other keys keep the inflated view's default input type.
        holder.setText(com.lansavel.lansavel.R.id.et_values, s.getValue());
        if (TextUtils.equals("name", s.getKey())){
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.setText(com.lansavel.lansavel.R.id.et_values, s.getValue());
        }else if (TextUtils.equals("phone", s.getKey())){
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            holder.setText(com.lansavel.lansavel.R.id.et_values, s.getValue());
        }
        // This is the same view as editText, fetched a second time.
        TextEditTextView textEditTextView = (TextEditTextView) holder.getView(com.lansavel.lansavel.R.id.et_values);
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        textEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE){
                    // The key is read from mDatas by the position captured at bind time, not from
                    // s.
                    EventBus.getDefault().post(new EdMakeSureOrderContactEvent(editText.getText().toString().trim(), mDatas.get(position).getKey()));
                }
                return false;
            }
        });

        textEditTextView.setOnFinishComposingListener(new TextEditTextView.FinishComposingListener() {
            @Override
            public void onFinishComposing() {
                EventBus.getDefault().post(new EdMakeSureOrderContactEvent(editText.getText().toString().trim(), mDatas.get(position).getKey()));
            }
        });

    }
}
