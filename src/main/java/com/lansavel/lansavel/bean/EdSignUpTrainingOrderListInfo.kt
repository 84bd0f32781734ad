package com.lansavel.lansavel.bean

import java.io.Serializable

/** A page of the user's training-ticket orders. */
class EdSignUpTrainingOrderListInfo : BaseRequestInfo<EdSignUpTrainingOrderListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var all_page: Int = 0
        var list: MutableList<ListBean> = ArrayList()

        /** One order; Serializable because it is passed to the payment screen. */
        class ListBean : Serializable {
            var order_no: String = ""
            var total_money: String = ""
            var status: Int = 0
            var status_text: String = ""
            /** Button codes such as "del". */
            var status_button: MutableList<String> = ArrayList()
        }
    }
}
