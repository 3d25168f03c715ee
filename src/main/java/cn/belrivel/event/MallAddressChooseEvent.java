/*
 * Carries one address entry, set at construction and returned unchanged by getBean; null is not
 * checked.
 */
package cn.belrivel.event;

import cn.belrivel.bean.MallAddressBean;

public class MallAddressChooseEvent{//选择的收件地址
	
	private MallAddressBean.DataBean bean;
	
	public MallAddressChooseEvent(MallAddressBean.DataBean bean) {
		this.bean = bean;
	}
	
	public MallAddressBean.DataBean getBean() {
		return bean;
	}
}
