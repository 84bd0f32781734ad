/*
 * Response envelope whose payload is one activity id, zero until the reply sets it.
 */
package com.lansavel.lansavel.bean

class ActivityInviteCodeInfo : BaseRequestInfo<ActivityInviteCodeInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var activity_id: Int = 0
    }
}
