package com.cyrinex.android.base.update

/**
 * 正常配置信息
 *
 * @param WebHomePageUrl 首页地址
 */

data class RegularConfigResp(
    private var WebHomePageUrl: String? = null
)
