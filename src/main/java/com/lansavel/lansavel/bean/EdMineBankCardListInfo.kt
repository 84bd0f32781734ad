package com.lansavel.lansavel.bean

/** The user's bound bank card; data is null when none is bound. */
class EdMineBankCardListInfo : BaseRequestInfo<EdMineBankCardListInfo.DataBean?>() {
    override var data: DataBean? = null

    class DataBean {
        var id: Int = 0
        /** The card holder's name. */
        var name: String = ""
        var bank_name: String = ""
        /** Last digits of the card number. */
        var bank_card: String = ""
        var icon: String = ""
    }
}
