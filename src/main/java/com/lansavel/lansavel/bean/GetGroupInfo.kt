package com.lansavel.lansavel.bean

/**
 * Group info; this response reports success as error_code 0.
 */
class GetGroupInfo {
    var error_code: Int = 0
    var data: DataBean = DataBean()

    class DataBean {
        var group_id: String = ""
        var group_name: String = ""
        var head_url: String = ""
        var notice: String = ""
        var notice_time: String = ""
    }
}
