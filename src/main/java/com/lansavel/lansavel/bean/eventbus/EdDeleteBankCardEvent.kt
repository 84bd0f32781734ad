/*
 * @JvmOverloads lets Java callers omit edit, which then defaults to false.
 */
package com.lansavel.lansavel.bean.eventbus

class EdDeleteBankCardEvent @JvmOverloads constructor(
    @JvmField val position: Int,
    @JvmField val edit: Boolean = false
)
