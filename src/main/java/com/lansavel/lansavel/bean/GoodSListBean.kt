package com.lansavel.lansavel.bean

import java.io.Serializable

/**
 * Goods chosen for an order, passed to the order screen and sent as JSON.
 */
class GoodSListBean {
    class DataBean(var goods_id: Int, var num: Long) : Serializable
}
