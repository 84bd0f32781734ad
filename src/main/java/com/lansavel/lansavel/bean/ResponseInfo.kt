package com.lansavel.lansavel.bean

/**
 * Response of the old request path: code "0" is success and data is the payload as text.
 */
class ResponseInfo {
    var code: String = ""
    var data: String = ""
}
