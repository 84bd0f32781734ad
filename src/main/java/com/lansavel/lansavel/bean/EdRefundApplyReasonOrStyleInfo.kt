package com.lansavel.lansavel.bean

/** A refund reason or refund style to pick. */
class EdRefundApplyReasonOrStyleInfo(var title: String, var isSelect: Boolean)
