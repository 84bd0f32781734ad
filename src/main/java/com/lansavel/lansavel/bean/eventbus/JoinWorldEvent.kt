/*
 * Carries one integer activity_id, exposed to Java as a plain public field.
 */
package com.lansavel.lansavel.bean.eventbus

class JoinWorldEvent(@JvmField val activity_id: Int)
