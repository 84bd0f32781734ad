package com.lansavel.lansavel.bean

class WithdrawRatioInfo : BaseRequestInfo<WithdrawRatioInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        /** 1 when a bank card is bound, 0 when not. */
        @get:JvmName("is_bank")
        @set:JvmName("set_bank")
        var is_bank: Int = 0
        /** Withdrawable balance. */
        var money: String? = null
        var all_money: String = ""
        /** Fee factor, e.g. "0.01". */
        var fee: String? = null
        var my_bank: My_bankBean = My_bankBean()

        class My_bankBean {
            var name: String = ""
            var bank_card: String = ""
            var bank_name: String = ""
        }
    }
}
