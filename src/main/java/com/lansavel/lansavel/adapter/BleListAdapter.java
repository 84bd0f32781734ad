/*
 * Backs a ListView of Bluetooth LE devices: callers append BluetoothLeDeviceBean entries through
 * addDevice, which refreshes the list, and getView renders each entry's address into a recycled
 * row. The device list is created in the constructor and handed out directly by getmDevices, so
 * changes made through that reference are not followed by a refresh.
 */
package com.lansavel.lansavel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.bean.BluetoothLeDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BleListAdapter extends BaseAdapter {
    private Context mContext;

    public BleListAdapter(Context context) {
        mContext = context;
        mDevices = new ArrayList<BluetoothLeDeviceBean>();
        mInflater = LayoutInflater.from(context);
    }

    private List<BluetoothLeDeviceBean> mDevices;
    private LayoutInflater mInflater;

    public List<BluetoothLeDeviceBean> getmDevices() {
        return mDevices;
    }

    public BluetoothLeDeviceBean getDevice(int position) {
        return mDevices.get(position);
    }

    /**
     * Each call appends without checking for duplicates, so a device reported twice appears twice,
     * and a refresh follows every single add.
     */
    public void addDevice(BluetoothLeDeviceBean device) {
        if (mDevices == null) {
            mDevices = new ArrayList<BluetoothLeDeviceBean>();
        } else {
            mDevices.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Rows are reused: a new row is inflated and its TextViews are cached in a ViewHolder
        // stored as the view's tag, while a recycled row just reads the holder back from its tag.
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.lv_item_ble, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.bindText = (TextView) view.findViewById(R.id.tv_bind);
            viewHolder.addressText = (TextView) view.findViewById(R.id.tv_ble_adr);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A device with no address shows a fixed placeholder label instead.
        if (mDevices.get(position).getBluetoothAddress() == null) {
            viewHolder.addressText.setText("未知名");
        } else {
            viewHolder.addressText.setText(mDevices.get(position).getBluetoothAddress());
        }
        return view;
    }

    class ViewHolder {
        TextView bindText;
        TextView addressText;
    }
}
