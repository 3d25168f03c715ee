package cn.belrivel.util;

/**
 * The older screens' name for DateSet.getDate: now as "yyyy-MM-dd HH:mm:ss".
 */
public class SessionTime extends DateSet {
}
