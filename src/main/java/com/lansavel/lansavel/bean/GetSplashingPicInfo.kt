/*
 * Splash reply: an image address, a countdown and a click address.
 */
package com.lansavel.lansavel.bean

import com.google.gson.annotations.SerializedName

class GetSplashingPicInfo : BaseRequestInfo<GetSplashingPicInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var images: ImagesBean = ImagesBean()
        var countdown: Int = 0
        var clickurl: String = ""
    }

    class ImagesBean {
        /**
         * The key "2x" is not a valid identifier, so SerializedName maps it onto this backticked
         * field.
         */
        @SerializedName("2x")
        var `_$2x`: String = ""
    }
}
