package com.lansavel.lansavel.bean

class CityEntity {
    var name: String = ""
    /** Index letter of the city's section. */
    var key: String = ""
}
