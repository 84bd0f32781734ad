package com.lansavel.lansavel.view.activity

/**
 * 描述	      列表操作
 *
 */
const val ADD = 11 //添加
const val DELETE = 12 //删除
const val UPDATE = 13 //修改
