/*
 * Carries one integer position, exposed to Java through @JvmField as a field.
 */
package com.lansavel.lansavel.bean.eventbus

class ZanNumberEvent(@JvmField val position: Int)
