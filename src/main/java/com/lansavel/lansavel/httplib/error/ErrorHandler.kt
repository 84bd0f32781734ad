package com.lansavel.lansavel.httplib.error

import android.content.Context
import com.google.gson.JsonParser
import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed API call into the message a screen shows: the server's own `message` when the
 * error response carries one, else a text for the kind of failure. The callers name the same
 * lookup in several ways; the context and the caller are passed along by every call site.
 */
object ErrorHandler {

    fun getErrorMessage(e: Throwable?, context: Context?, caller: Any?): String = message(e)

    fun handle(e: Throwable?, context: Context?, caller: Any?): String = message(e)

    fun handleError(e: Throwable?, context: Context?, caller: Any?): String = message(e)

    fun parseError(e: Throwable?, context: Context?, caller: Any?): String = message(e)

    private fun message(e: Throwable?): String = when (e) {
        is HttpException -> serverMessage(e) ?: "服务器错误(${e.code()})"
        is ConnectException, is UnknownHostException -> "网络连接失败，请检查网络"
        is SocketTimeoutException -> "网络连接超时，请稍后重试"
        is JsonParseException, is IllegalStateException -> "数据解析错误"
        null -> "未知错误"
        else -> e.message ?: "未知错误"
    }

    private fun serverMessage(e: HttpException): String? = try {
        val body = e.response()?.errorBody()?.string()
        val json = JsonParser().parse(body).asJsonObject
        if (json.has("message")) json.get("message").asString else null
    } catch (ignored: Exception) {
        null
    }
}
