/*
 * The list of training categories shown as tabs, each an id and its label.
 */
package com.lansavel.lansavel.bean

/** Training category tabs. */
class EdSignUpTrainingStatuesInfo : BaseRequestInfo<MutableList<EdSignUpTrainingStatuesInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var text: String = ""
    }
}
