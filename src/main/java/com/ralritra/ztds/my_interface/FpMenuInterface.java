package com.ralritra.ztds.my_interface;

/**
 * 首页菜单切换排行榜
 */
public interface FpMenuInterface {

    /**
     * @param tableName 排行榜的表名
     */
    void showRankList(String tableName);
}
