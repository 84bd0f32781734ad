package com.lansavel.lansavel.interfaces;

import com.lansavel.lansavel.bean.MineSettingInfo;

/** Click on a setting entry: its adapter position and the entry. listener.OnItemClickListener2 extends this one. */
public interface OnItemClickListener2 {
    void onItemClick(int position, MineSettingInfo.MineSettingTypeInfo item);
}
