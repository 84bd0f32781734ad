/*
 * Profile of one coach: name, avatar and several descriptive figures, all kept as strings.
 */
package com.lansavel.lansavel.bean

class GetCoachInfo : BaseRequestInfo<GetCoachInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var name: String = ""
        var head_url: String = ""
        var people: String = ""
        var fat: String = ""
        var grade: String = ""
        var desc: String = ""
    }
}
