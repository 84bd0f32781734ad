/*
 * Pairs the user's nickname, head image and integer gender with one official and one personal
 * contest summary. OfficialBean and PersonalBean declare the same four fields but are separate
 * classes, so one cannot be passed where the other is expected.
 */
package com.lansavel.lansavel.bean

/** Summary of the official and personal fat-loss contests, with the user's profile. */
class EasyWorldInfo2 : BaseRequestInfo<EasyWorldInfo2.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var user_info: User_infoBean = User_infoBean()
        var list: ListBean = ListBean()

        class User_infoBean {
            var nick_name: String = ""
            var head_url: String = ""
            var gender: Int = 0
        }

        class ListBean {
            var official: OfficialBean = OfficialBean()
            var personal: PersonalBean = PersonalBean()

            class OfficialBean {
                var name: String = ""
                var flag: String = ""
                var count: Int = 0
                var num_people: Int = 0
            }

            class PersonalBean {
                var name: String = ""
                var flag: String = ""
                var count: Int = 0
                var num_people: Int = 0
            }
        }
    }
}
