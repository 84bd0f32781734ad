/*
 * Reuses the DataBean types of CoachStudentsInfo and CoachContentsInfo, so the embedded first
 * pages of students and comments parse with the same classes as their standalone replies.
 */
package com.lansavel.lansavel.bean

/** A coach's profile with the first page of students and of comments. */
class CoachInfo : BaseRequestInfo<CoachInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var userInfo: UserInfoBean = UserInfoBean()
        var coachStudent: CoachStudentsInfo.DataBean = CoachStudentsInfo.DataBean()
        var coachComment: CoachContentsInfo.DataBean = CoachContentsInfo.DataBean()

        class UserInfoBean {
            var name: String = ""
            var headUrl: String = ""
            var desc: String = ""
            var grade: Float = 0f
            var people: Int = 0
            var fat: String = ""
            var commentPeople: Int = 0
        }
    }
}
