package com.lansavel.lansavel.bean

class KetonuriaCheckInfo {
    /**
     * One ketonuria level: [img] is its colour string, e.g. "#RRGGBB".
     */
    class DataBean {
        var name: String = ""
        var img: String = ""
        var select: Boolean = false
    }
}
