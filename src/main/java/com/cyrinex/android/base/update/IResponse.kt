package com.cyrinex.android.base.update

/**
 * A server response: whether the call succeeded, and its payload.
 */
interface IResponse<T> {
    fun isSuccess(): Boolean
    fun responseBody(): T
}
