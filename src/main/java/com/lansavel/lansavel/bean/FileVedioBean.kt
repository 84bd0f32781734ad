package com.lansavel.lansavel.bean

import java.io.Serializable

/** A local video file: name, thumbnail path, file path, selection, suffix and size in bytes. */
class FileVedioBean(
    var fileName: String,
    var fileUrl: String,
    var filePath: String,
    var isSelect: Boolean,
    var suffix: String,
    var size: Long
) : Serializable
