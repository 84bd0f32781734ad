package com.lansavel.lansavel.bean.eventbus

class IsShowShareCount(val isDetail: Boolean, val cartId: String?)
