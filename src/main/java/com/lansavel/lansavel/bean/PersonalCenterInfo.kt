package com.lansavel.lansavel.bean

/**
 * A section of a student's page: [type] 1 is the menu, 0 the weight records.
 */
class PersonalCenterInfo(val list: List<ItemBean>, val type: Int) {

    class ItemBean {
        /** Drawable resource id of a menu entry. */
        var imgUrl: Int = 0
        var title: String = ""
        /** The student id a menu entry opens. */
        var content: String = ""
        var name: String = ""
        var id: String = ""
        var weight: String = ""
        var time: String = ""
        var fatRate: String = ""
        var userId: String = ""

        constructor(imgUrl: Int, title: String, content: String?) {
            this.imgUrl = imgUrl
            this.title = title
            this.content = content ?: ""
        }

        constructor(weight: String?, time: String?, id: String, fatRate: String?, userId: String?) {
            this.weight = weight ?: ""
            this.time = time ?: ""
            this.id = id
            this.fatRate = fatRate ?: ""
            this.userId = userId ?: ""
        }
    }
}
