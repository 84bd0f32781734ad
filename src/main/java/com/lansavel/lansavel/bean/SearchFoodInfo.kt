/*
 * Food search results: each entry has an id, a name, a localImage string, perCalorie and perIntake
 * text, and a healthType code.
 */
package com.lansavel.lansavel.bean

class SearchFoodInfo : BaseRequestInfo<SearchFoodInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<ListBean> = ArrayList()

        class ListBean {
            var id: Int = 0
            var name: String = ""
            var localImage: String = ""
            var perCalorie: String = ""
            var perIntake: String = ""
            /** 0 green, 1 yellow, other red. */
            var healthType: Int = 0
        }
    }
}
