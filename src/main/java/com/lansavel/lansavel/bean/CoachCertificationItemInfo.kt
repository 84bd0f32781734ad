package com.lansavel.lansavel.bean

/** One certification test question and its answer options. */
class CoachCertificationItemInfo(var title: String, var optionList: List<String>)
