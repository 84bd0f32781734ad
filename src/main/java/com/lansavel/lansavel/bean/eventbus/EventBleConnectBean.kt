/*
 * Carries a name, an address and an integer state together, all read-only.
 */
package com.lansavel.lansavel.bean.eventbus

class EventBleConnectBean(val bleName: String, val address: String, val state: Int)
