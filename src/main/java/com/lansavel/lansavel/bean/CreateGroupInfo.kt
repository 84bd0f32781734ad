package com.lansavel.lansavel.bean

/** Reply to creating a chat group; error_code 0 is success. */
class CreateGroupInfo {
    var error_code: Int = 0
    var data: DataBean = DataBean()

    class DataBean {
        var group_id: String = ""
    }
}
