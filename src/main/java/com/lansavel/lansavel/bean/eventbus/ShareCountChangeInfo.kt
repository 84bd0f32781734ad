/*
 * Carries one nullable category_id string; null is accepted as a value.
 */
package com.lansavel.lansavel.bean.eventbus

class ShareCountChangeInfo(val category_id: String?)
