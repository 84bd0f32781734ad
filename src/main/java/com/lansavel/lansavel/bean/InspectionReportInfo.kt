package com.lansavel.lansavel.bean

/**
 * A report type on the inspection report screen; [imgUrl] is a drawable resource id.
 */
class InspectionReportInfo(val type: Int, val imgUrl: Int, val title: String)
