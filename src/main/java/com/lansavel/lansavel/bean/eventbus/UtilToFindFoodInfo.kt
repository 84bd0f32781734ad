/*
 * Declares no fields or members, so only its type carries meaning.
 */
package com.lansavel.lansavel.bean.eventbus

class UtilToFindFoodInfo
