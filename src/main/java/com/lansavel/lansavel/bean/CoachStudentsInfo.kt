/*
 * Entries reuse CoachContentsInfo's CommentBean, so each student also gets its pinyin-based
 * firstLetter for grouping by letter.
 */
package com.lansavel.lansavel.bean

/** A page of a coach's students. */
class CoachStudentsInfo : BaseRequestInfo<CoachStudentsInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var allPage: Int = 0
        var list: MutableList<CoachContentsInfo.DataBean.ListBean.CommentBean> = ArrayList()
    }
}
