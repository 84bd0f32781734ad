/*
 * Response bean whose data payload is a Boolean, false until set.
 */
package com.lansavel.lansavel.bean

/**
 * 通用请求返回Bean，含有data，只是Boolean类型而已
 */
class BooleanResultInfo : BaseRequestInfo<Boolean>() {

    override var data: Boolean = false

    override fun toString(): String {
        return "BooleanResultInfo(data=$data, code=$code, msg=$message, time=$time)"
    }
}
