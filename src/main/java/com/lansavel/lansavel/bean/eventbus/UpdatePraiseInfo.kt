/*
 * Carries one nullable category_id string, fixed when the object is constructed.
 */
package com.lansavel.lansavel.bean.eventbus

class UpdatePraiseInfo(val category_id: String?)
