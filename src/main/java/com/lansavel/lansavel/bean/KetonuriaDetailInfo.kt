/*
 * One ketonuria record: id, examination time, hospital, a list of img strings, and the measured
 * result level.
 */
package com.lansavel.lansavel.bean

class KetonuriaDetailInfo : BaseRequestInfo<KetonuriaDetailInfo.DataBean>() {
    override var data: DataBean = DataBean()

    /**
     * DataBean and ResultBean are both Serializable, so a record serializes with its result;
     * KetonuriaListInfo reuses DataBean as its list item.
     */
    class DataBean : java.io.Serializable {
        var id: Int = 0
        var examinationTime: String = ""
        var hospital: String = ""
        var img: ArrayList<String> = ArrayList()
        var result: ResultBean = ResultBean()

        /**
         * The measured level; [img] is its colour string.
         */
        class ResultBean : java.io.Serializable {
            var name: String = ""
            var img: String = ""
        }
    }
}
