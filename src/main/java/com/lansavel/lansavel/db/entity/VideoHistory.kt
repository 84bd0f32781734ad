package com.lansavel.lansavel.db.entity

/**
 * The saved playback position of one video for one user.
 */
class VideoHistory {
    var userId: String = ""
    var vid: String = ""
    var position: Long = 0
}
