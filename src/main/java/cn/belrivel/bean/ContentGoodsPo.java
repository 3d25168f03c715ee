/*
 * Serializable holder that pairs one person's id and name with three separate TaoBaoKePo lists.
 * Each getter returns the same list reference that was set.
 */
package cn.belrivel.bean;

import java.io.Serializable;
import java.util.List;

public class ContentGoodsPo implements Serializable{
	/**
	 * Kept fixed so that instances serialized earlier still deserialize after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -4569406884248673457L;
	private String id;//美食家id
	private String name;//美食家name
	private List<TaoBaoKePo> listCP;//推荐产品
	private List<TaoBaoKePo> listSC;//推荐食材
	private List<TaoBaoKePo> listGJ;//推荐工具
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<TaoBaoKePo> getListCP() {
		return listCP;
	}
	public void setListCP(List<TaoBaoKePo> listCP) {
		this.listCP = listCP;
	}
	public List<TaoBaoKePo> getListSC() {
		return listSC;
	}
	public void setListSC(List<TaoBaoKePo> listSC) {
		this.listSC = listSC;
	}
	public List<TaoBaoKePo> getListGJ() {
		return listGJ;
	}
	public void setListGJ(List<TaoBaoKePo> listGJ) {
		this.listGJ = listGJ;
	}
	
}
