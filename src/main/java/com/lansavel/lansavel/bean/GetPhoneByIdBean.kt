package com.lansavel.lansavel.bean

/**
 * data is the phone number looked up by id.
 */
class GetPhoneByIdBean : BaseRequestInfo<String>() {
    override var data: String = ""
}
