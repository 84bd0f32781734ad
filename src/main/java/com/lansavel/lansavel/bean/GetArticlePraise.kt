/*
 * A reply whose data holds a single message text.
 */
package com.lansavel.lansavel.bean

class GetArticlePraise : BaseRequestInfo<GetArticlePraise.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var message: String = ""
    }
}
