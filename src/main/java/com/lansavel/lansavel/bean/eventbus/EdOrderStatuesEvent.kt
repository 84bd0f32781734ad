package com.lansavel.lansavel.bean.eventbus

import com.lansavel.lansavel.bean.EdRefundApplyInfo

/**
 * Result of an order action: [type] 1 cancel, 2 delete, 3 confirm receipt, -1 failure; [orderType]
 * is the status code of the list that sent it.
 */
class EdOrderStatuesEvent(
    @JvmField val order_info_no: String?,
    @JvmField val type: Int,
    @JvmField val position: Int,
    @JvmField val orderType: String?,
    @JvmField val throwable: Throwable?,
    @JvmField val edRefundApplyInfo: EdRefundApplyInfo?
)
