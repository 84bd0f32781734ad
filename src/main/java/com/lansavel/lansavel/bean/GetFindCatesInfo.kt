/*
 * Categories for the find page, each an id and a display name.
 */
package com.lansavel.lansavel.bean

class GetFindCatesInfo : BaseRequestInfo<MutableList<GetFindCatesInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var category_id: Int = 0
        var category_name: String = ""
    }
}
