/*
 * Holds one page of CookPo users together with a total and a from value; the two int fields read 0
 * until they are set, and the list stays null until then.
 */
package cn.belrivel.bean;

import java.util.List;

public class CookFriendsBean {
	private int total;
	private List<CookPo> userList;
	private int from;

	public void setTotal(int total) {
		this.total = total;
	}

	public void setUserList(List<CookPo> userList) {
		this.userList = userList;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getTotal() {
		return total;
	}

	public List<CookPo> getUserList() {
		return userList;
	}

	public int getFrom() {
		return from;
	}
}
