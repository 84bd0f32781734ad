/*
 * Carries one read-only boolean, isExitUpdata, exposed directly as a Java field.
 */
package com.lansavel.lansavel.bean.eventbus

class EdUpdataOrderListTitleEvent(@JvmField val isExitUpdata: Boolean)
