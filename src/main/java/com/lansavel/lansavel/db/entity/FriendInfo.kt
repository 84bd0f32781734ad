package com.lansavel.lansavel.db.entity

/**
 * A cached IM user or group: id, display name and avatar.
 */
class FriendInfo {
    var id: String = ""
    var name: String = ""
    var headUrl: String = ""
}
