/*
 * Deletes the &nbsp;, &mdash; and &quot; entities from text rather than converting them.
 */
package cn.belrivel.util;

/**
 * 特殊字符处理
 */
public class HtmlLabelDeal {
public static String replaceLabel(String con){
		return con.
		replace("&nbsp;", "").//删除html中的&nbsp;
		replace("&mdash;", "").//删除html中的&mdash;
		replace("&quot;", "");//删除html中的&quot;
	}
}
