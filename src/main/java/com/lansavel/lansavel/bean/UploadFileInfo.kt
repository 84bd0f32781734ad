package com.lansavel.lansavel.bean

/**
 * data holds the URLs of the uploaded files.
 */
class UploadFileInfo : BaseRequestInfo<MutableList<String>>() {
    override var data: MutableList<String> = ArrayList()
}
