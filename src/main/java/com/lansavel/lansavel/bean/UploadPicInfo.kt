package com.lansavel.lansavel.bean

/**
 * A picture to upload or show; an empty [picUrl] is the "add" placeholder.
 */
class UploadPicInfo(var picUrl: String? = "")
