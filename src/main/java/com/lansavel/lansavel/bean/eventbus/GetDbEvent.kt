/*
 * Bundles a nullable visitor id with age, sex and height as integers.
 */
package com.lansavel.lansavel.bean.eventbus

class GetDbEvent(val visitorId: String?, val age: Int, val sex: Int, val height: Int)
