/*
 * Holds a play authorisation string and the video's cover address for a player.
 */
package com.lansavel.lansavel.bean

class GetVideoInfoAuth : BaseRequestInfo<GetVideoInfoAuth.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var playAuth: String = ""
        var videoMeta: VideoMetaBean = VideoMetaBean()

        class VideoMetaBean {
            var coverURL: String = ""
        }
    }
}
