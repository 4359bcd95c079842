package base.utils;

/**
 * App-wide state kept in memory for the running process, and shared constants: the VIP price in
 * yuan (PRICE_VIP, null until the server answered; getShowPriceVip() is the upgrade button label),
 * the WeChat order being paid, the free-save quota, hand-overs between the edit screens, the
 * update download state, the two "first IMEI still to be announced" flags (start true) and the
 * analytics event ids.
 */
public class CommonPrefs {

    public static final int TOTAL_FREE_SAVE_TIMES = 3;
    public static String PRICE_VIP;
    public static String ORDER_NO_WX;
    public static boolean REFRESH_MOSAIC = false;
    public static int horStitchViewHeight;
    public static String mLastContent;
    public static boolean IS_APK_DOWN_NO_OK = false;
    public static boolean mImeiFromReqPermisson1st = true;
    public static boolean mImeiFromHasPermisson1st = true;

    public static String getShowPriceVip() {
        if (MyComUtil.isEmpty(PRICE_VIP)) {
            return "立即升级";
        }
        return "¥" + PRICE_VIP + " 立即升级";
    }

    public static class EVENT_ID {
        public static final String TAB_CLICK = "tab_click";
        public static final String SAVE = "save";
        public static final String POP_VIP_SHOW = "pop_vip_show";
        public static final String POP_VIP_CLOSE = "pop_vip_close";
        public static final String POP_VIP_BUY_CLICK = "pop_vip_buy_click";
        public static final String POP_VIP_BUY_SUCCESS = "pop_vip_buy_success";
    }
}
