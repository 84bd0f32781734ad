/*
 * The nested classes mirror the JSON nesting: CitylistBean holds ChildBeanX entries, which hold
 * ChildBean entries. Each level has a string id and name, and child lists start empty, so a
 * missing child key yields an empty list.
 */
package com.lansavel.lansavel.bean

/** The bundled city_selector.json: provinces, their cities and their districts. */
class AreaDataBean {
    var citylist: MutableList<CitylistBean> = ArrayList()

    class CitylistBean {
        var id: String = ""
        var name: String = ""
        var child: MutableList<ChildBeanX> = ArrayList()

        class ChildBeanX {
            var id: String = ""
            var name: String = ""
            var child: MutableList<ChildBean> = ArrayList()

            class ChildBean {
                var id: String = ""
                var name: String = ""
            }
        }
    }
}
