/*
 * Event naming a visitor, its list position and a del flag, all as Java fields.
 */
package com.lansavel.lansavel.bean.eventbus

import com.lansavel.lansavel.bean.VisitorListInfo

class DelVisitorEvent(
    @JvmField val dataBean: VisitorListInfo.DataBean,
    @JvmField val position: Int,
    @JvmField val del: Boolean
)
