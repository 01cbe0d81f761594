/*
 * Shared string constants: question-type tags such as the one passed as questionType between
 * screens, the asset path of the icon font, and SharedPreferences keys that every reader and
 * writer must spell the same way.
 */
package com.ralritra.ztds.constant;

/**
 * 常量
 */
public class Constants {

    // 题目类型
    public static final String ZHENTI = "zhenti"; // 真题
    public static final String REMEN = "remen"; // 热门
    public static final String TUXING = "tuxing"; // 图形

    // 图标字体(assets下的路径)
    public static final String TYPEFACEPATH = "iconfont/iconfont.ttf";

    // SharedPreferences的key
    public static final String ISFIRST_TK = "isFirst_tk"; // 是否第一次进入题库
    public static final String ISFIRST_MAIN = "isFirst_main"; // 是否第一次进入首页
    public static final String ISFIRST_MSG = "isFirst_msg"; // 是否第一次进入消息
    public static final String ISDOJISHI = "isDoJishi"; // 计时答题交卷当天零点的时间戳(秒)
    public static final String FIRST_INSTALL_TIME = "first_install_time"; // 首次安装时间 yyyy-MM-dd HH:mm:ss
}
