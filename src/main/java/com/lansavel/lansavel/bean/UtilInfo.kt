package com.lansavel.lansavel.bean

class UtilInfo {
    /**
     * A tile on the home tools page; [img] is a drawable resource id as text.
     */
    class UtilImgInfo {
        var id: Int = 0
        var img: String = ""
        var name: String = ""
        var count: String = ""
        var price: String = ""
        var trainName: String = ""
        var trainTime: String = ""
    }
}
