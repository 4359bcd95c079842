package com.cyrinex.android.base.update

/**
 * 用户信息
 *
 *@param OpenId 用户的openid
 *@param WeChatNickName 用户的微信昵称
 *@param HasWeChatQuickDraw 用户是否有未领取的红包奖励
 *@param HasBindWeChat 是否绑定微信
 *@param IsNewUser 是否为注册新用户
 */

data class UserInfoResp(val OpenId: String, val WeChatNickName: String, val HasWeChatQuickDraw: Boolean, val HasBindWeChat: Boolean, val IsNewUser: Boolean)
