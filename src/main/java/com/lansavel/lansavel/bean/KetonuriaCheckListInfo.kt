package com.lansavel.lansavel.bean

/** The urine-ketone levels a report can record. */
class KetonuriaCheckListInfo : BaseRequestInfo<MutableList<KetonuriaCheckInfo.DataBean>>() {
    override var data: MutableList<KetonuriaCheckInfo.DataBean> = ArrayList()
}
