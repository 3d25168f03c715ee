/*
 * Serializable record for one product. It holds text fields such as title, price and the Taobao
 * id, integer flags and counts, two picture lists, a link, an area and one double. No field has a
 * default or a check, so strings and lists are null and numbers are zero until their setters run.
 */
package cn.belrivel.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsPo implements Serializable{
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize.
	 */
	private static final long serialVersionUID = -1319328584119860839L;
	private String id;//主键
	private String title;//标题
	/**
	 * Kept as text and never parsed here, so callers must convert it before doing any arithmetic.
	 */
	private String price;//价格
	private String keyword;//描述
	private String detailpic;//图片
	private int enjoy;//喜欢
	private String message;//提示
	private String taoid;//淘宝ID
	private String addtime;//操作日期
	private int state;//状态
	private String shopid;//商家ID
	private int gtype;//商品所属分类
	/**
	 * An int rather than a boolean, so values other than 1 are stored without any check.
	 */
	private int taopic;//是否从淘宝http取图:1取
	/**
	 * This list and localpicList are separate. Their getters return the stored references, so
	 * edits made through them change this object.
	 */
	private List<String> taopicList;//图片列表
	private List<String> localpicList;//图片列表
	private String taoUrl;//淘宝链接
	private String area;//省市
	private double point;//经度和纬度
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getDetailpic() {
		return detailpic;
	}
	public void setDetailpic(String detailpic) {
		this.detailpic = detailpic;
	}
	public int getEnjoy() {
		return enjoy;
	}
	public void setEnjoy(int enjoy) {
		this.enjoy = enjoy;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTaoid() {
		return taoid;
	}
	public void setTaoid(String taoid) {
		this.taoid = taoid;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getGtype() {
		return gtype;
	}
	public void setGtype(int gtype) {
		this.gtype = gtype;
	}
	public int getTaopic() {
		return taopic;
	}
	public void setTaopic(int taopic) {
		this.taopic = taopic;
	}
	public List<String> getTaopicList() {
		return taopicList;
	}
	public void setTaopicList(List<String> taopicList) {
		this.taopicList = taopicList;
	}
	public List<String> getLocalpicList() {
		return localpicList;
	}
	public void setLocalpicList(List<String> localpicList) {
		this.localpicList = localpicList;
	}
	public String getTaoUrl() {
		return taoUrl;
	}
	public void setTaoUrl(String taoUrl) {
		this.taoUrl = taoUrl;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public double getPoint() {
		return point;
	}
	public void setPoint(double point) {
		this.point = point;
	}

}
