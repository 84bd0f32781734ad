/*
 * Holds one read-only integer position; any value, negative included, is accepted.
 */
package com.lansavel.lansavel.bean.eventbus

class FoodBankTypeInfo(val position: Int)
