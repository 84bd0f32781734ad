/*
 * Students come in four lists, one to four, that share InfoBean, plus myInfo for the coach. The
 * lists start empty and myInfo starts as a fresh bean, so a sparse reply reads without null
 * checks. The one exception is myInfo's grade.
 */
package com.lansavel.lansavel.bean

/** A coach's students in four groups, plus the coach's own summary. */
class CoachsIndexInfo : BaseRequestInfo<CoachsIndexInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var one: MutableList<InfoBean> = ArrayList()
        var two: MutableList<InfoBean> = ArrayList()
        var three: MutableList<InfoBean> = ArrayList()
        var four: MutableList<InfoBean> = ArrayList()
        var myInfo: MyInfoBean = MyInfoBean()

        class InfoBean {
            var userId: String = ""
            var nickName: String = ""
            var headUrl: String = ""
            /** "1" is male. */
            var gender: String = ""
            var age: Int = 0
            var lastLogin: String = ""
            /** "1" when the coach follows this student. */
            var isFollow: String = ""
            var fat_arr: MutableList<FatArrBean> = ArrayList()

            class FatArrBean {
                var title: String = ""
                var value: String = ""
            }
        }

        class MyInfoBean {
            var name: String = ""
            var headUrl: String = ""
            var people: Int = 0
            var fat: String = ""
            /**
             * Nullable, unlike the Float grades in the other coach replies, so a missing or null
             * grade stays null here instead of reading as 0.
             */
            var grade: Float? = null
        }
    }
}
