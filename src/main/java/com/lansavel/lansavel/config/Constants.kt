package com.lansavel.lansavel.config

/**
 * Process-wide values the coach screens share: the city the user picked or was located in, with
 * its province, area and coordinates (strings, as the API takes them), whether that city has been
 * reported to the server, and whether chatting with coaches is switched off. The place values are
 * ApiConfig's under the names the coach screens use: LocationHelper fills the device's location,
 * SearchCityActivity the picked city.
 */
object Constants {
    /** When true, the coach lists open no chat. */
    @JvmField
    var CHAT_DISABLED = false

    /** The picked city, else the located one; "全国" means no particular city. Empty until a city is known. */
    var LOCAL_CITY: String
        get() = ApiConfig.selectedCity.takeUnless { it.isNullOrEmpty() } ?: ApiConfig.city ?: ""
        set(value) { ApiConfig.selectedCity = value }
    var LOCAL_CITY_PROVINCE: String
        get() = ApiConfig.province ?: ""
        set(value) { ApiConfig.province = value }
    var LOCAL_CITY_AREA: String
        get() = ApiConfig.district ?: ""
        set(value) { ApiConfig.district = value }
    /** Latitude and longitude of the picked city, else of the device. */
    var LOCAL_CITY_LT: String
        get() = ApiConfig.selectedLatitude.takeUnless { it.isNullOrEmpty() } ?: ApiConfig.latitude ?: ""
        set(value) { ApiConfig.selectedLatitude = value }
    var LOCAL_CITY_LG: String
        get() = ApiConfig.selectedLongitude.takeUnless { it.isNullOrEmpty() } ?: ApiConfig.longitude ?: ""
        set(value) { ApiConfig.selectedLongitude = value }
    /** Latitude and longitude of the device's own location. */
    var LOCAL_LATITUDE: String
        get() = ApiConfig.latitude ?: ""
        set(value) { ApiConfig.latitude = value }
    var LOCAL_LONGITUDE: String
        get() = ApiConfig.longitude ?: ""
        set(value) { ApiConfig.longitude = value }

    /** Set once the city has been sent to the server. */
    var localCityReported: Boolean
        get() = ApiConfig.localCityLoaded
        set(value) { ApiConfig.localCityLoaded = value }
}
