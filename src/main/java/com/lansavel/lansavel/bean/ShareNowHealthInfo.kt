/*
 * Holds DataBean, one indicator with key, name, title, colour and value text.
 */
package com.lansavel.lansavel.bean

class ShareNowHealthInfo {
    class DataBean {
        var key: String = ""
        var name: String = ""
        var title: String = ""
        var colour: String = ""
        var valData: String = ""
    }
}
