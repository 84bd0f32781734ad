/*
 * Backs a grid of city names with the view-holder pattern. A cell layout is inflated only when no
 * recycled view is offered, and its TextView is looked up once and kept in the view's tag. Each
 * later bind only sets the name. The list is held by reference, so the item count and contents
 * follow whatever the caller's list holds.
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

/**
 * 城市网格 Adapter
 */
public class CityGridAdapter extends BaseAdapter {
    private List<CityEntity> cities;
    private LayoutInflater inflater;

    CityGridAdapter(Context context, List<CityEntity> data) {
        this.cities = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero items, so the grid never asks getItem or getView for a position
        // while the list is null.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.city_list_grid_item_layout, null);
            holder = new CityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        CityEntity city = cities.get(position);
        holder.nameView.setText(city.getName());
        return convertView;
    }

    private class CityViewHolder {
        private TextView nameView;

        public CityViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.city_list_grid_item_name_tv);
        }
    }
}
