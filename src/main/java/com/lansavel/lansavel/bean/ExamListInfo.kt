package com.lansavel.lansavel.bean

import java.io.Serializable

/** The user's medical examination reports. */
class ExamListInfo : BaseRequestInfo<ExamListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var accountInfo: AccountInfoBean = AccountInfoBean()
        var list: MutableList<ListBean> = ArrayList()

        class AccountInfoBean {
            /** "2" is female. */
            var gender: String = ""
            var height: String = ""
        }

        /** One report; Serializable because it is passed to the edit screen. */
        class ListBean : Serializable {
            var id: Int = 0
            var hospital: String = ""
            var examinationTime: String = ""
            /** Picture addresses. */
            var img: ArrayList<String> = ArrayList()
        }
    }
}
