package com.lansavel.lansavel.bean

import java.io.Serializable

/** Details of one training-ticket order with its entry QR codes. */
class EdSignTainingOrderDetailInfo : BaseRequestInfo<EdSignTainingOrderDetailInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        /** 1 paid; 0 or 22 unpaid or cancelled. */
        var status: Int = 0
        var pay_status: String = ""
        var goods_name: String = ""
        var img: String = ""
        var goods_fee: String = ""
        var goods_num: Int = 0
        var order_fee: String = ""
        /** Colour of the QR codes, hex. */
        var qr_color: String = ""
        var qr_code_list: MutableList<QrCodeListBean> = ArrayList()
        var extend: MutableList<ExtendBean> = ArrayList()

        /** One entry ticket; Serializable because the list is passed to the full-size QR screen. */
        class QrCodeListBean : Serializable {
            /** The text the QR code encodes. */
            var qr_code_img: String = ""
            /** 0 unused, 1 used. */
            var status: Int = 0
            var status_text: String = ""
        }

        class ExtendBean {
            var title: String = ""
            var value: String = ""
        }
    }
}
