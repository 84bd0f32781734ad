/*
 * Carries one integer index, exposed to Java as a public field.
 */
package com.lansavel.lansavel.bean.eventbus

class SystemSettingEvent(@JvmField val index: Int)
