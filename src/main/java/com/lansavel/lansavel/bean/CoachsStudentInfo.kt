/*
 * Student profile plus weight records. Height, standard weight, weight and fat rate arrive as
 * strings, so callers parse them before any arithmetic.
 */
package com.lansavel.lansavel.bean

/** A coach's student: profile and weight records. */
class CoachsStudentInfo : BaseRequestInfo<CoachsStudentInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var userInfo: UserInfoBean = UserInfoBean()
        var weightList: MutableList<WeightListBean> = ArrayList()

        class UserInfoBean {
            var nickName: String = ""
            var headUrl: String = ""
            /** 1 is male. */
            var sex: Int = 0
            var age: Int = 0
            var height: String = ""
            var standardWeight: String = ""
            var regTime: String = ""
            var remark: String = ""
        }

        // One weigh-in: the record id, the day as a string, and weight and fat rate as strings.
        class WeightListBean {
            var id: Int = 0
            var day: String = ""
            var weight: String = ""
            var fatRate: String = ""
        }
    }
}
