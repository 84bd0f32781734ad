/*
 * Holds a health-analysis payload as the data of a BaseRequestInfo: a content text, the user's
 * profile, a contrast against an earlier measurement, and a list of current indicator entries.
 * Each nested bean starts as a default instance, so data and its parts start non-null.
 */
package com.lansavel.lansavel.bean

import java.io.Serializable

class HealthAnalysisInfo : BaseRequestInfo<HealthAnalysisInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var content: String = ""
        var userInfo: UserInfoBean = UserInfoBean()
        var contrast: ContrastBean = ContrastBean()
        var nowInfo: MutableList<NowInfoBean> = ArrayList()

        class UserInfoBean {
            var id: Int = 0
            var nickName: String = ""
            var headUrl: String = ""
            var gender: Int = 0
            var weight: String = ""
            var createdTime: String = ""
        }

        /**
         * Change against the compared measurement; positive is an increase.
         */
        class ContrastBean {
            var datetime: String = ""
            var weight: Double = 0.0
            var fat_rate: Double = 0.0
        }

        // NowInfoBean is the only part of this payload that is Serializable, so its entries can be
        // serialized on their own.
        class NowInfoBean : Serializable {
            var key: String = ""
            var name: String = ""
            var title: String = ""
            var colour: String = ""
            var valData: String = ""
        }
    }
}
