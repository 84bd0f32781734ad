package com.lansavel.lansavel.listener;

import com.lansavel.lansavel.bean.MineSettingInfo;

/** Click on a setting entry; the same as interfaces.OnItemClickListener2, which the adapters take. */
public interface OnItemClickListener2 extends com.lansavel.lansavel.interfaces.OnItemClickListener2 {
    @Override
    void onItemClick(int position, MineSettingInfo.MineSettingTypeInfo item);
}
