/*
 * Event carrying a goods item with its list position, a number as Long and an isExitNumber flag.
 */
package com.lansavel.lansavel.bean.eventbus

import com.lansavel.lansavel.bean.ConfirmOrderInfo

class EdConfirmOrderEvent(
    @JvmField val number: Long,
    @JvmField val position: Int,
    @JvmField val isExitNumber: Boolean,
    @JvmField val goodsListBean: ConfirmOrderInfo.DataBean.ListBean.GoodsListBean
)
