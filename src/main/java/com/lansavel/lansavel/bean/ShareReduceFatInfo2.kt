/*
 * Fat-loss share payload: user info, company and fat_rate text, share_url, a start and end time, a
 * contrast of initial and now values, and a curve.
 */
package com.lansavel.lansavel.bean

class ShareReduceFatInfo2 : BaseRequestInfo<ShareReduceFatInfo2.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var user_info: User_infoBean = User_infoBean()
        var company: String = ""
        var fat_rate: String = ""
        var share_url: String = ""
        var time: TimeBean = TimeBean()
        var contrast: ContrastBean = ContrastBean()
        var curve: MutableList<CurveBean> = ArrayList()

        class User_infoBean {
            var nick_name: String = ""
            var head_url: String = ""
            var created_at: String = ""
        }

        class TimeBean {
            var start_time: String = ""
            var end_time: String = ""
        }

        // Each initial value pairs with a now value for day, weight and rate, all text.
        class ContrastBean {
            var initial_day: String = ""
            var now_day: String = ""
            var initial_weight: String = ""
            var now_weight: String = ""
            var initial_rate: String = ""
            var now_rate: String = ""
        }

        // Each point also carries fat and fatRate beside weight.
        class CurveBean {
            /** yyyyMMdd. */
            var day: String = ""
            var weight: String = ""
            var fat: String = ""
            var fatRate: String = ""
        }
    }
}
