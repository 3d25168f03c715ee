/*
 * Holds one contact entry with a name and phone number, plus uid, flag, followed, firstA,
 * userBelrivel and belrivelName. All of these are Strings that stay null until set, so any
 * flag-like field has to be compared as text.
 */
package cn.belrivel.bean;

public class TelLinkPo {
	private String name;
	private String telphone;
	private String uid;
	private String flag;
	private String followed;
	private String firstA;
	private String userBelrivel;
	private String belrivelName;

	public String getBelrivelName() {
		return belrivelName;
	}

	public void setBelrivelName(String belrivelName) {
		this.belrivelName = belrivelName;
	}

	public String getUserBelrivel() {
		return userBelrivel;
	}

	public void setUserBelrivel(String userBelrivel) {
		this.userBelrivel = userBelrivel;
	}

	public String getFirstA() {
		return firstA;
	}

	public void setFirstA(String firstA) {
		this.firstA = firstA;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFollowed() {
		return followed;
	}

	public void setFollowed(String followed) {
		this.followed = followed;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

}
