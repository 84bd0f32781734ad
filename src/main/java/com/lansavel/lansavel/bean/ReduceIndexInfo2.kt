/*
 * Fat-loss plan payload with a weight curve; data is nullable and starts null, unlike most
 * responses here, so callers must check it before reading plan or curve.
 */
package com.lansavel.lansavel.bean

class ReduceIndexInfo2 : BaseRequestInfo<ReduceIndexInfo2.DataBean?>() {
    override var data: DataBean? = null

    class DataBean {
        var plan: PlanBean = PlanBean()
        var curve: MutableList<CurveBean> = ArrayList()

        class PlanBean {
            var created_at: String = ""
            var first_weight: String = ""
            var now_weight: String = ""
            var target_value: String = ""
            /** Plan length in days. */
            var target_time: Int = 0
            // surplus_day and day are text, while target_time is an Int.
            var surplus_day: String = ""
            var day: String = ""
            /** Kilograms, or "a:b" text. */
            var completed_fat: String = ""
            var target_fat: String = ""
            var dep: String = ""
        }

        class CurveBean {
            /** yyyyMMdd. */
            var day: String = ""
            var weight: String = ""
        }
    }
}
