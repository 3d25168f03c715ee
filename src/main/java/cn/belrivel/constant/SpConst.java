/*
 * Holds the table and key names used for key-value preference storage; the open-times table name
 * and the open-times column name share the same string.
 */
package cn.belrivel.constant;

/**
 * Sp存储字段
 */
public class SpConst {

    /**
     * 表名
     */
    public static final String SP_TABLE_INFO = "app_open_times";
    public static final String SP_TABLE_DOWNLOAD_ID = "download_ids";

    /**
     * 字段名
     */
    public static final String SP_COLUMN_OPEN_TIMES = "app_open_times";
    public static final String SP_COLUMN_IS_RATING = "is_rating";
    public static final String SP_COLUMN_IDS = "ids";

}
