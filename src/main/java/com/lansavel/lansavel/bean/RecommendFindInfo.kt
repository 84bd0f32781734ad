/*
 * Paged recommendation feed: data.list holds last_page and the items, each with title, author,
 * image and video URLs, share url, creation time, display flags, and click, comment, like and
 * share counts.
 */
package com.lansavel.lansavel.bean

class RecommendFindInfo : BaseRequestInfo<RecommendFindInfo.DataBeanX>() {
    override var data: DataBeanX = DataBeanX()

    class DataBeanX {
        var list: ListBean = ListBean()

        class ListBean {
            // last_page gives the final page number for paging.
            var last_page: Int = 0
            var data: MutableList<DataBean> = ArrayList()

            class DataBean {
                var id: Int = 0
                var title: String = ""
                var author_name: String = ""
                var author_headurl: String = ""
                var thumbnail: String = ""
                var cover_url: String = ""
                var video_url: String = ""
                var share_url: String = ""
                var created_at: String = ""
                /** 1 text, otherwise video. */
                var show_mode: Int = 0
                // JvmName pins the Java accessor names of is_big_show and isLikes to these getters
                // and setters.
                @get:JvmName("getIs_big_show")
                @set:JvmName("setIs_big_show")
                var is_big_show: Int = 0
                var clicks: Int = 0
                var comments: Int = 0
                var likes: Int = 0
                var shares: Int = 0
                /** 1 when the user has praised it. */
                @get:JvmName("getIsLikes")
                @set:JvmName("setIsLikes")
                var isLikes: Int = 0
            }
        }
    }
}
