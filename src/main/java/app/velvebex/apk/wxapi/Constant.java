/*
 * Holds the WeChat app id and secret as mutable static strings; WXPayEntryActivity passes
 * WECHAT_APPID to WXAPIFactory.
 */
package app.velvebex.apk.wxapi;

public class Constant {
    public static String WECHAT_APPID = "";    //自己去微信官方获取
    public static String WECHAT_SECRET = "";                  //自己去微信官方获取
}
