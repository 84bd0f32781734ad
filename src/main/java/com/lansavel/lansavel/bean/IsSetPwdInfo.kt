package com.lansavel.lansavel.bean

/**
 * data is 0 when no password is set.
 */
class IsSetPwdInfo : BaseRequestInfo<Int>() {
    override var data: Int = 0
}
