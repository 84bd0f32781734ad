/*
 * Usage direction entries: each has a title, description, a type code and a list of videos with
 * title, url, background_url and upload_time.
 */
package com.lansavel.lansavel.bean

class UseDirectionsInfo : BaseRequestInfo<MutableList<UseDirectionsInfo.DataBean>>() {
    override var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var title: String = ""
        var description: String = ""
        /** 2 has videos. */
        var type: Int = 0
        var video: MutableList<VideoBean> = ArrayList()

        class VideoBean {
            var title: String = ""
            var url: String = ""
            var background_url: String = ""
            var upload_time: String = ""
        }
    }
}
