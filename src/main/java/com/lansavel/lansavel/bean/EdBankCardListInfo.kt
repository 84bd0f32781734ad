/*
 * The payload is a plain list of banks, each with a name and an icon address.
 */
package com.lansavel.lansavel.bean

/** Banks to choose from. */
class EdBankCardListInfo : BaseRequestInfo<MutableList<EdBankCardListInfo.BankCardBean>>() {
    override var data: MutableList<BankCardBean> = ArrayList()

    class BankCardBean {
        var bank_name: String = ""
        var icon: String = ""
    }
}
