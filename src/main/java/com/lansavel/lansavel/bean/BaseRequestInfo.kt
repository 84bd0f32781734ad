package com.lansavel.lansavel.bean

import java.io.Serializable

/**
 * Common response envelope: code, message, server time and the payload [data].
 * [data] is abstract so that only the subclass holds a `data` field (Gson rejects two fields of one name).
 * Serializable because some responses are passed on as intent extras.
 */
abstract class BaseRequestInfo<T> : Serializable {
    var code: Int = 0
    var message: String = ""
    var time: Int = 0
    abstract var data: T
}
