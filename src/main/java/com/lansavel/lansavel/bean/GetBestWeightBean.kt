package com.lansavel.lansavel.bean

/**
 * data is the healthy weight range as text, e.g. "55-65".
 */
class GetBestWeightBean : BaseRequestInfo<String>() {
    override var data: String = ""
}
