package com.lansavel.lansavel.bean

/** Preview of a training-ticket order with the contact fields to fill in. */
class EdTicketConfirmListInfo : BaseRequestInfo<EdTicketConfirmListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var title: String = ""
        var img: String = ""
        /** Price of one ticket, a decimal string. */
        var fee: String = "0"
        var create_time: String = ""
        var extend: MutableList<ExtendBean> = ArrayList()

        /** A contact field: key "name" or "phone", its label and its value. */
        class ExtendBean {
            var key: String = ""
            var text: String = ""
            var value: String = ""
        }
    }
}
