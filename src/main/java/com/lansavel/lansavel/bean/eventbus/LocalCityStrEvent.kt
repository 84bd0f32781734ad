/*
 * Carries one non-null city name string, fixed at construction.
 */
package com.lansavel.lansavel.bean.eventbus

class LocalCityStrEvent(val cityName: String)
