/*
 * Carries one post with its counts, its comments, whether the user liked it and a share link. Each
 * comment has its author and a list of parent entries, each with content and an author that
 * carries only a nickname.
 */
package com.lansavel.lansavel.bean

class GetArticleDetail : BaseRequestInfo<GetArticleDetail.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var discoverPost: DiscoverPostBean = DiscoverPostBean()
        var comments: MutableList<CommentsBean> = ArrayList()
        // JvmName gives Java callers getIsLike and setIsLike instead of Kotlin's default isLike
        // and setLike.
        @get:JvmName("getIsLike")
        @set:JvmName("setIsLike")
        var isLike: Int = 0
        var share_link: String = ""

        class DiscoverPostBean {
            var title: String = ""
            var content: String = ""
            var author_name: String = ""
            var author_headurl: String = ""
            var cover_url: String = ""
            var video_url: String = ""
            var created_at: String = ""
            var show_mode: Int = 0
            var clicks: Int = 0
            var comments: Int = 0
            var likes: Int = 0
        }

        class CommentsBean {
            var id: Int = 0
            var content: String = ""
            var created_at: String = ""
            var likes: Int = 0
            @get:JvmName("getIsLike")
            @set:JvmName("setIsLike")
            var isLike: Int = 0
            var user: UserBean = UserBean()
            var parent: MutableList<ParentBean> = ArrayList()

            class UserBean {
                var nick_name: String = ""
                var head_url: String = ""
            }

            class ParentBean {
                var content: String = ""
                var user: UserBean = UserBean()

                /**
                 * This is a separate type from the comment's UserBean and has only nick_name, so
                 * the two cannot be swapped.
                 */
                class UserBean {
                    var nick_name: String = ""
                }
            }
        }
    }
}
