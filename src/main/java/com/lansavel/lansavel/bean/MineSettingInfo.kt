package com.lansavel.lansavel.bean

/**
 * A group of entries on the "mine" screen.
 */
class MineSettingInfo(val setTypeName: String, val mineSettingTypeInfoList: List<MineSettingTypeInfo>) {
    /**
     * One entry: [imgUrl] is a drawable resource id, [type] its position in the group's actions.
     */
    class MineSettingTypeInfo(val imgUrl: Int, val setName: String, val type: Int)
}
