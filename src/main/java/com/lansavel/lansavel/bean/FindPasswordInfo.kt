/*
 * A reply with no payload of its own: data is typed Any? and stays null.
 */
package com.lansavel.lansavel.bean

class FindPasswordInfo : BaseRequestInfo<Any?>() {
    override var data: Any? = null
}
