/*
 * Carries one non-null string named wx, fixed at construction.
 */
package com.lansavel.lansavel.bean.eventbus

class WechatPayEvent(val wx: String)
