package com.lansavel.lansavel.bean

/** One course category tab. */
class CourseTypeBean(@JvmField var title: String, @JvmField var isSelect: Boolean, var cate_id: Int)
