/*
 * Request codes; 101 and 102 match PhotoPopupWindow's literals.
 */
package com.lansavel.lansavel.widget

const val POPUPWINDOW_IMAGE = 101
const val POPUPWINDOW_CAREMA = 102
const val MEDIA_TYPE_IMAGE = 103
