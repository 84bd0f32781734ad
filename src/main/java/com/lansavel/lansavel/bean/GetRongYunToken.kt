package com.lansavel.lansavel.bean

/**
 * data is the IM token.
 */
class GetRongYunToken : BaseRequestInfo<String>() {
    override var data: String = ""
}
