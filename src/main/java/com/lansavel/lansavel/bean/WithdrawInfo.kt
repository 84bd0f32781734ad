/*
 * Withdraw page payload: myMoney and income text, an allPage count and a page of withdraw records.
 */
package com.lansavel.lansavel.bean

class WithdrawInfo : BaseRequestInfo<WithdrawInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var myMoney: String = ""
        var income: String = ""
        var allPage: Int = 0
        var data: MutableList<InfoBean> = ArrayList()

        // Records are Serializable; each holds money, a status code with its statusText, and
        // createdAt.
        class InfoBean : java.io.Serializable {
            var money: String = ""
            var status: Int = 0
            var statusText: String = ""
            var createdAt: String = ""
        }
    }
}
