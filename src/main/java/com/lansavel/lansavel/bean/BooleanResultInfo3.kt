/*
 * Response envelope with an untyped payload, null unless the reply sets it.
 */
package com.lansavel.lansavel.bean

class BooleanResultInfo3 : BaseRequestInfo<Any?>() {
    override var data: Any? = null
}
