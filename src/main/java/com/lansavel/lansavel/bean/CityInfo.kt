/*
 * Three nested levels, ProvinceBean, then CityBean, then CountryBean, each held in its parent's
 * child list. Those lists start empty, so a province or city without children yields an empty
 * level.
 */
package com.lansavel.lansavel.bean

/** Province/city/county tree; each level's toString() is its name, as the picker shows it. */
class CityInfo : BaseRequestInfo<CityInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var citylist: MutableList<ProvinceBean> = ArrayList()

        class ProvinceBean {
            var id: String = ""
            var name: String = ""
            var child: MutableList<CityBean> = ArrayList()

            // Returns only the name, so ids never show in displayed text and two entries with the
            // same name look alike.
            override fun toString(): String = name

            class CityBean {
                var id: String = ""
                var name: String = ""
                var child: MutableList<CountryBean> = ArrayList()

                override fun toString(): String = name

                class CountryBean {
                    var id: String = ""
                    var name: String = ""

                    override fun toString(): String = name
                }
            }
        }
    }
}
