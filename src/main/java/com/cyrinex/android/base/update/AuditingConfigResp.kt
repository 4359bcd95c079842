package com.cyrinex.android.base.update

/**
 * 审核配置信息
 *
 * @param WebLoginUrl 审核期间首页嵌套的登录地址
 */

data class AuditingConfigResp(
    var WebLoginUrl: String? = null
)
