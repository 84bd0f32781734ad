/*
 * Carries one non-null account_id string, exposed as a public Java field.
 */
package com.lansavel.lansavel.bean.eventbus

class UpdataVisitorEvent(@JvmField val account_id: String)
