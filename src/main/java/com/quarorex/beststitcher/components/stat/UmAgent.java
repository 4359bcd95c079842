/*
 * Instance wrapper over Umeng's MobclickAgent. Page-timing calls take the page name, while event
 * calls use the Context captured in the constructor. onResume and onPause pair a page start or end
 * with a session resume or pause, so each onResume should be matched by an onPause with the same
 * page name.
 */
package com.quarorex.beststitcher.components.stat;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmAgent {

    /**
     * Used only by the onEvent and onEventValue methods; the page and profile methods pass their
     * own context or none at all.
     */
    Context mContext;
    public UmAgent(Context base) {
        mContext = base;
    }


    public void onResume(Context context,String pageName) {
        MobclickAgent.onPageStart(pageName); //统计页面
        MobclickAgent.onResume(context);
    }

    public void onPause(Context context,String pageName) {
        MobclickAgent.onPageEnd(pageName); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(context);
    }

    /**
     * 手动页面统计: 记录某个页面开始
     * @param screenName 页面名称
     */
    public void onPageStart(String screenName) {
        MobclickAgent.onPageStart(screenName);
    }

    /**
     * 手动页面统计: 记录某个页面结束
     */
    public void onPageEnd(String screenName) {
        MobclickAgent.onPageEnd(screenName);
    }

    /**
     * 统计登录用户
     */
    public void onProfileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 统计登录用户
     */
    public void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    /**
     * 退出帐号
     */
    public void onProfileSignOut() {
        MobclickAgent.onProfileSignOff();
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * The entries in map are sent as string attributes of the event named by eventId.
     */
    public void onEvent(String eventId, HashMap<String, String> map) {
        MobclickAgent.onEvent(mContext, eventId, map);
    }

    /**
     * 记录带数值的事件
     */
    public void onEventValue(String eventId, HashMap<String, String> map, int value) {
        // value is the numeric amount recorded with the event, alongside the string attributes in
        // map.
        MobclickAgent.onEventValue(mContext, eventId, map, value);
    }

}
