package com.norririx.Move_Android.Util;

/**
 * 全局常量和全局变量
 */
public final class Constant {

    /** 盒子服务器地址：系统属性 move.host_pic 指向它 */
    public static String HOST_PIC = System.getProperty("move.host_pic", "http://127.0.0.1:8080");

    /** 屏幕宽高，启动时设置 */
    public static int PHONE_SCREEN_WIDTH = 640;
    public static int PHONE_SCREEN_HEIGHT = 1136;

    /** 是否已离开启动页，可以显示Tab */
    public static boolean showTabFlag = false;

    /** 盒子类型：0 大巴，1 导游，2 商店，3 上网 */
    public static final int BUS_TYPE = 0;
    public static final int GUIDE_TYPE = 1;
    public static final int SHOP_TYPE = 2;
    public static final int INTERNET_TYPE = 3;
    public static int CS_TYPE = BUS_TYPE;

    /** 盒子的设备ID */
    public static String DevId = "";

    /** 上网到期时间 */
    public static long expireTime = 0;

    /** 所有城市和车站（JSON数组） */
    public static String ALL_CITIES_AND_STATION = "[]";

    /** 已开通的资源：1 已购买 */
    public static int RENEW_LEASE_IS_BUY = 0;
    public static int VIDEO_IS_BUY = 0;
    public static int GAME_IS_BUY = 0;
    public static int PAGEGAME_IS_BUY = 0;
    public static int APP_IS_BUY = 0;
    public static int PICTURE_IS_BUY = 0;

    /** 是否已购买特权（开通了任一资源） */
    public static boolean buyPrivilege() {
        return RENEW_LEASE_IS_BUY == 1 || VIDEO_IS_BUY == 1 || GAME_IS_BUY == 1
                || PAGEGAME_IS_BUY == 1 || APP_IS_BUY == 1 || PICTURE_IS_BUY == 1;
    }

    private Constant() {
    }
}
