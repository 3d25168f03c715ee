/*
 * Pairs a cid with an operating string, both of which stay null until they are set.
 */
package cn.belrivel.bean;

public class OperatBean {
	private String cid;
	private String operating;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getOperating() {
		return operating;
	}

	public void setOperating(String operating) {
		this.operating = operating;
	}

}
