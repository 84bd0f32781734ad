/*
 * Share-card payload: the user's id, nick name and head url, dateLen, fat and weight text, a
 * share_url, and best and worst measurements.
 */
package com.lansavel.lansavel.bean

class ShareCoreDataInfo : BaseRequestInfo<ShareCoreDataInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var userInfo: UserInfoBean = UserInfoBean()
        var dateLen: String = ""
        var fat: String = ""
        var weight: String = ""
        var share_url: String = ""
        var bestOne: BestOneBean = BestOneBean()
        var worstOne: WorstOneBean = WorstOneBean()

        class UserInfoBean {
            var u_id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
        }

        // BestOneBean and WorstOneBean have the same shape: a creation time and a list of
        // ListDataBean rows with name, dataNum, title and colour.
        class BestOneBean {
            var createdAt: String = ""
            var list: MutableList<ListDataBean> = ArrayList()
        }

        class WorstOneBean {
            var createdAt: String = ""
            var list: MutableList<ListDataBean> = ArrayList()
        }

        class ListDataBean {
            var name: String = ""
            var dataNum: String = ""
            var title: String = ""
            var colour: String = ""
        }
    }
}
