/*
 * Refund reasons offered for an order, held as a list of plain strings.
 */
package com.lansavel.lansavel.bean

class EdRefundWayInfo : BaseRequestInfo<EdRefundWayInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var reasons: MutableList<String> = ArrayList()
    }
}
