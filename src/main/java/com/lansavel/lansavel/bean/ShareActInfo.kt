package com.lansavel.lansavel.bean

/**
 * A share target on the share screen; [imgUrl] is a drawable resource id.
 */
class ShareActInfo(var imgUrl: Int = 0, var content: String = "")
