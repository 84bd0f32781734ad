package com.lansavel.lansavel.bean

class CertificateIndexDetailInfo : BaseRequestInfo<CertificateIndexDetailInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var title: String = ""
        /** A page address, or HTML to show. */
        var text: String = ""
    }
}
