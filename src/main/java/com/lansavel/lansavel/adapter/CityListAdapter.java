/*
 * Feeds a ListView with one row per CityEntity, showing the entity's name. Rows are inflated once
 * and then reused through convertView. A CityViewHolder kept in the view's tag means the two
 * TextViews are looked up only when a row is first created.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.CityEntity;

import java.util.List;

public class CityListAdapter extends BaseAdapter {
    private List<CityEntity> cityList;
    private LayoutInflater inflater;

    public CityListAdapter(Context context, List<CityEntity> cityList) {
        this.cityList = cityList;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so with no list the ListView never calls getItem or
        // getView, both of which index the list directly.
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_list_item_layout, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        CityEntity entity = cityList.get(position);
        // The key view is hidden on every bind, reused rows included, so only the name is ever
        // visible.
        holder.cityKeyView.setVisibility(View.GONE);
        holder.cityNameView.setText(entity.getName());

        return convertView;
    }

    private class CityViewHolder {
        private TextView cityNameView, cityKeyView;

        public CityViewHolder(View view) {
            cityNameView = view.findViewById(R.id.city_name_tv);
            cityKeyView = view.findViewById(R.id.city_key_tv);
        }
    }
}
