/*
 * Holds one record's settings: an integer per home section, nine custom integer parameters, an id,
 * an area and a message. initDefaultValue fills a fixed set of values and returns the same object,
 * so it chains as new HomeSortPo().initDefaultValue().
 */
package cn.belrivel.bean;

public class HomeSortPo {
	private String id;
	private String area;
	/**
	 * On a new object every int field starts at 0. Only initDefaultValue assigns the -1 and 1-to-5
	 * values.
	 */
	private int latestcooks;// 1最新上传的菜谱,模版二格式
	private int hottopics;// 2热帖(微博排序方式，需要显示图片)，模版一格式
	private int splendidactivites;// 3精彩活动(微博排序方式，判断下，如果有采购回复通知，则模版三，如果没有，模版一格式，)
	private int takeashake;// 4微社区->摇一摇进入的微博列表，模版一格式
	/**
	 * hotforweek has no comment of its own, and its default is 3.
	 */
	private int hotforweek;
	private int hotformonth;// 5精彩菜谱(选择的或推荐的用户)，模版二格式
	private int gottalent;// 6才艺秀(选择的或推荐的用户)，模版二格式
	private int coolapps;// 7酷应用(选择的应用，键值对)，模版二格式
	private int localrecommend;//11 本地同城
	private int paramone;// 自定义参数1
	private int paramtwo;// 自定义参数2
	private int paramthree;// 自定义参数3
	private int paramfour;// 自定义参数4
	private int paramfive;// 自定义参数5
	private int paramsix;// 自定义参数6
	private int paramseven;// 自定义参数7
	private int parameight;// 自定义参数8
	private int paramnine;// 自定义参数9
	private String message;

	/**
	 * Assigns 1 to latestcooks, 2 to takeashake, 3 to hotforweek, 4 to hotformonth and 5 to
	 * coolapps. Every other section and all nine custom parameters get -1. id and area are left
	 * untouched, so on a new object they stay null.
	 */
	public HomeSortPo initDefaultValue() {
		this.latestcooks = 1;
		this.hottopics = -1;
		this.splendidactivites = -1;
		this.takeashake = 2;
		this.hotforweek = 3;
		this.hotformonth = 4;
		this.gottalent = -1;
		this.coolapps =5;
		
		this.localrecommend = -1;
		
		this.paramone = -1;
		this.paramtwo = -1;
		this.paramthree = -1;
		this.paramfour = -1;
		this.paramfive = -1;
		this.paramsix = -1;
		this.paramseven = -1;
		this.parameight = -1;
		this.paramnine = -1;
		// Overwrites any message that was set earlier with this fixed string.
		this.message="默认值";
		// Returns this rather than a copy, so the caller's own instance is the one that changed.
		return this;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public int getLatestcooks() {
		return latestcooks;
	}

	public void setLatestcooks(int latestcooks) {
		this.latestcooks = latestcooks;
	}

	public int getHottopics() {
		return hottopics;
	}

	public void setHottopics(int hottopics) {
		this.hottopics = hottopics;
	}

	public int getSplendidactivites() {
		return splendidactivites;
	}

	public void setSplendidactivites(int splendidactivites) {
		this.splendidactivites = splendidactivites;
	}

	public int getTakeashake() {
		return takeashake;
	}

	public void setTakeashake(int takeashake) {
		this.takeashake = takeashake;
	}

	public int getHotforweek() {
		return hotforweek;
	}

	public void setHotforweek(int hotforweek) {
		this.hotforweek = hotforweek;
	}

	public int getHotformonth() {
		return hotformonth;
	}

	public void setHotformonth(int hotformonth) {
		this.hotformonth = hotformonth;
	}

	public int getGottalent() {
		return gottalent;
	}

	public void setGottalent(int gottalent) {
		this.gottalent = gottalent;
	}

	public int getCoolapps() {
		return coolapps;
	}

	public void setCoolapps(int coolapps) {
		this.coolapps = coolapps;
	}

	public int getParamone() {
		return paramone;
	}

	public void setParamone(int paramone) {
		this.paramone = paramone;
	}

	public int getParamtwo() {
		return paramtwo;
	}

	public void setParamtwo(int paramtwo) {
		this.paramtwo = paramtwo;
	}

	public int getParamthree() {
		return paramthree;
	}

	public void setParamthree(int paramthree) {
		this.paramthree = paramthree;
	}

	public int getParamfour() {
		return paramfour;
	}

	public void setParamfour(int paramfour) {
		this.paramfour = paramfour;
	}

	public int getParamfive() {
		return paramfive;
	}

	public void setParamfive(int paramfive) {
		this.paramfive = paramfive;
	}

	public int getParamsix() {
		return paramsix;
	}

	public void setParamsix(int paramsix) {
		this.paramsix = paramsix;
	}

	public int getParamseven() {
		return paramseven;
	}

	public void setParamseven(int paramseven) {
		this.paramseven = paramseven;
	}

	public int getParameight() {
		return parameight;
	}

	public void setParameight(int parameight) {
		this.parameight = parameight;
	}

	public int getParamnine() {
		return paramnine;
	}

	public void setParamnine(int paramnine) {
		this.paramnine = paramnine;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getLocalrecommend() {
		return localrecommend;
	}

	public void setLocalrecommend(int localrecommend) {
		this.localrecommend = localrecommend;
	}

}
