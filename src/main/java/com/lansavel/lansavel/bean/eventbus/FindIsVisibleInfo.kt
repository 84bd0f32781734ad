/*
 * Carries one read-only boolean, isVisible, fixed when the object is built.
 */
package com.lansavel.lansavel.bean.eventbus

class FindIsVisibleInfo(val isVisible: Boolean)
