/*
 * Wraps one non-null AMapLocation from the AMap location library, as a Java field.
 */
package com.lansavel.lansavel.bean.eventbus

import com.amap.api.location.AMapLocation

class LocalCityEvent(@JvmField val aMapLocation: AMapLocation)
