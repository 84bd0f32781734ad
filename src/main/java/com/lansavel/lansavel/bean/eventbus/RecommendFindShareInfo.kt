/*
 * Holds an integer position and a nullable cart_id, both fixed at construction.
 */
package com.lansavel.lansavel.bean.eventbus

class RecommendFindShareInfo(val position: Int, val cart_id: String?)
