package com.lansavel.lansavel.bean

import java.io.Serializable

/** One application tile; Serializable because the tile order is cached as an object. */
class AllApplicationInfo(var picId: Int, var title: String) : Serializable
