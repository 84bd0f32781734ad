/*
 * Update payload: a version string and the app_url, both text and empty by default.
 */
package com.lansavel.lansavel.bean

class UpdataApkInfo : BaseRequestInfo<UpdataApkInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        /** e.g. "1.2.3". */
        var version: String = ""
        var app_url: String = ""
    }
}
