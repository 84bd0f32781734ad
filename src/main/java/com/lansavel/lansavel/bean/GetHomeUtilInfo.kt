/*
 * Gathers the home page reply: weight progress, courses, an activity banner, the user's coach,
 * other coaches and an official offer. Each section has its own nested type.
 */
package com.lansavel.lansavel.bean

class GetHomeUtilInfo : BaseRequestInfo<GetHomeUtilInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var fat_loss: Fat_lossBean = Fat_lossBean()
        var fat_loss_message: String = ""
        var courses: MutableList<CoursesBean> = ArrayList()
        var course_message: String = ""
        var activity_id: Int = 0
        var activity_image: String = ""
        // Never null. An unset coach reads as id 0 with empty strings.
        var my_coach: My_coachBean = My_coachBean()
        var coaches: MutableList<CoachesBean> = ArrayList()
        var official: OfficialBean = OfficialBean()

        class Fat_lossBean {
            var init_weight: String = ""
            var current_weight: String = ""
        }

        class CoursesBean {
            var id: Int = 0
            var title: String = ""
            var img_url: String = ""
            /**
             * Length is text here, while ExerciseCourseListBean keeps length_time as an Int.
             */
            var length_time: String = ""
        }

        class My_coachBean {
            var id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
        }

        class CoachesBean {
            var id: Int = 0
            var nick_name: String = ""
            var head_url: String = ""
            var help_fat: String = ""
        }

        class OfficialBean {
            var url: String = ""
            var price: String = ""
            /**
             * The official offer's coach, with only an id and a nickname.
             */
            var coach: CoachBean = CoachBean()

            class CoachBean {
                var id: Int = 0
                var nick_name: String = ""
            }
        }
    }
}
