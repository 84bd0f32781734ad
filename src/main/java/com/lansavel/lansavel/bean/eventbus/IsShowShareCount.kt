/*
 * Pairs a read-only isDetail flag with a nullable category id string.
 */
package com.lansavel.lansavel.bean.eventbus

class IsShowShareCount(val isDetail: Boolean, val categoryId: String?)
