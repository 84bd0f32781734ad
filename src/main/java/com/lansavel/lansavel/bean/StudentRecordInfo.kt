package com.lansavel.lansavel.bean

/**
 * data holds the summary lines: days, fat lost, fat rate change.
 */
class StudentRecordInfo : BaseRequestInfo<MutableList<String>>() {
    override var data: MutableList<String> = ArrayList()
}
