/*
 * Pairs an integer position with a nullable cart_id string, both read-only.
 */
package com.lansavel.lansavel.bean.eventbus

class RecommendFindPraiseInfo(val position: Int, val cart_id: String?)
