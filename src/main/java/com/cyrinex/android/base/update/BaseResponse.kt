package com.cyrinex.android.base.update

/**
 * 服务器响应，通过Code来区分接口是否请求成功
 * Code为0表示接口请求成功并且返回了所需数据，所有非0的Code都视为失败
 *
 * @param T，data字段的类型
 * @field Code 0 表示成功，其他表示失败
 * @field Message 相关描述信息
 * @field Data 具体的参数对象
 */

data class BaseResponse<T>(val Code: Int, val Message: String, val Data: T) : IResponse<T> {
    /**
     * Any nonzero Code, negative included, is failure.
     */
    override fun isSuccess(): Boolean = Code == 0
    /**
     * Returns Data whatever Code holds, so check isSuccess first.
     */
    override fun responseBody() = Data
}
