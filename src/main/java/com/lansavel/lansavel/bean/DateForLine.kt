package com.lansavel.lansavel.bean

/** One point of a line chart: a time stamp (yyyyMMddHHmm) and its value. */
class DateForLine(var time: String, var value: String)
