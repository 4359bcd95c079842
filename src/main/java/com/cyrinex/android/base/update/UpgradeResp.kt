package com.cyrinex.android.base.update

/**
 * 升级响应信息
 *
 * @param VerName 版本号名
 * @param VerCode 版本号code
 * @param Url 下载地址
 * @param VerDescription 版本升级信息描述
 * @param Force 是否强制更新
 * @param IsAuditing 是否处于审核阶段
 * @param AuditingConfig 审核阶段的配置参数
 * @param RegularConfig 正常阶段的配置参数
 */

data class UpgradeResp(
    var VerName: String? = null,
    val VerCode: Int = 0,
    val Url: String? = null,
    val VerDescription: String? = null,
    val Force: Boolean = false,
    val IsAuditing: Boolean = false,
    val AuditingConfig: AuditingConfigResp? = null,
    val RegularConfig: RegularConfigResp? = null
)
