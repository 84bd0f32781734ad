/*
 * Response envelope with an untyped payload that stays null by default.
 */
package com.lansavel.lansavel.bean

class DelVisitorInfo : BaseRequestInfo<Any?>() {
    override var data: Any? = null
}
