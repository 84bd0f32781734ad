/*
 * Event carrying a text value and a nullable key, both as Java fields.
 */
package com.lansavel.lansavel.bean.eventbus

class EdMakeSureOrderContactEvent(@JvmField val textStr: String, @JvmField val key: String?)
