/*
 * A reply with a show flag, the amount lost as text and a message.
 */
package com.lansavel.lansavel.bean

class GetUserReduceFatSuccessBean : BaseRequestInfo<GetUserReduceFatSuccessBean.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        /** 1 shows the success tip. */
        @get:JvmName("getIs_show")
        @set:JvmName("setIs_show")
        var is_show: Int = 0
        /** The weight lost, in kg. */
        @get:JvmName("getIsReduce")
        @set:JvmName("setIsReduce")
        var isReduce: String = ""
        var message: String = ""
    }
}
