/*
 * Response whose data holds a list of KetonuriaDetailInfo records, the same type the detail
 * response uses.
 */
package com.lansavel.lansavel.bean

class KetonuriaListInfo : BaseRequestInfo<KetonuriaListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: MutableList<KetonuriaDetailInfo.DataBean> = ArrayList()
    }
}
