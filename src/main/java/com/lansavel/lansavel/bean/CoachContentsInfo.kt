package com.lansavel.lansavel.bean

import com.lansavel.lansavel.widget.quickindex.pinyin.PinyinUtils

/** A page of a coach's comments (also used for a coach's students). */
class CoachContentsInfo : BaseRequestInfo<CoachContentsInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var list: ListBean = ListBean()

        class ListBean {
            var allPage: Int = 0
            var comment: MutableList<CommentBean> = ArrayList()

            /** A student of the coach, or a user's comment on the coach. */
            class CommentBean {
                var name: String = ""
                var headUrl: String = ""
                var gender: String = ""
                var age: Int = 0
                var contentTime: String = ""
                var content: String = ""
                var grade: Float = 0f
                var fat_arr: MutableList<FatArrBean> = ArrayList()

                /** The name in pinyin, for sorting by letter. */
                val pingying: String
                    get() = PinyinUtils.toPinyin(name)

                /** Upper-case first letter of [pingying], or "#" when it is no letter A-Z. */
                val firstLetter: String
                    get() {
                        val c = pingying.firstOrNull()?.uppercaseChar() ?: return "#"
                        return if (c in 'A'..'Z') c.toString() else "#"
                    }

                class FatArrBean {
                    var title: String = ""
                    var value: String = ""
                }
            }
        }
    }
}
