/*
 * Holds a question list response and builds the answer payload. DataBean carries a cache_key and
 * questions whose options track a select flag; AnswerBean collects question ids with chosen option
 * ids and turns itself into JSON with Gson.
 */
package com.lansavel.lansavel.bean

import com.google.gson.Gson
import java.io.Serializable

class QuestionListInfo : BaseRequestInfo<QuestionListInfo.DataBean>() {
    override var data: DataBean = DataBean()

    class DataBean {
        var cache_key: String = ""
        var list: MutableList<QuestionBean> = ArrayList()

        /**
         * [type] 1 single choice, 2 multiple choice.
         */
        class QuestionBean : Serializable {
            var id: Int = 0
            // Defaults to 1, single choice, when no value is set.
            var type: Int = 1
            var content: String = ""
            var options: MutableList<OptionsBean> = ArrayList()
        }

        class OptionsBean : Serializable {
            var id: Int = 0
            var desc: String = ""
            var select: Boolean = false
        }
    }

    /**
     * The answers to submit, one per question in page order; [toString] gives the JSON sent.
     */
    class AnswerBean {
        var answers: MutableList<IdBean> = ArrayList()

        /**
         * A new Gson is built on each call; by Gson's default the field names question_id and
         * optionIds become the JSON keys.
         */
        override fun toString(): String = Gson().toJson(this)

        class IdBean {
            var question_id: String = ""
            var optionIds: MutableList<String> = ArrayList()
        }
    }
}
