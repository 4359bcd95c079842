package com.cyrinex.android.base.update

/**
 * 首页请求得到的预约信息
 *
 * @param ReserveReward 预约任务的奖励信息
 */

data class SubscribeInfo(val ReserveReward: String)
