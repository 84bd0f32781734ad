/*
 * Holds one read-only integer position, kept exactly as the constructor receives it.
 */
package com.lansavel.lansavel.bean.eventbus

class FindDetailReplyInfo(val position: Int)
