/*
 * Payment result holding the success flag, the order number and a display message.
 */
package cn.belrivel.event;

public class PayResultEvent {//支付结果回调

	private boolean isSuccess;

	private String orderNum;
	private String message;

	public PayResultEvent(boolean isSuccess, String orderNum) {
		// The two-argument form derives the message from the flag: true gives the success text and
		// false gives the failure text, so callers only pass a message to override it.
		this(isSuccess, orderNum, isSuccess ? "支付成功" : "支付失败");
	}

	public PayResultEvent(boolean isSuccess, String orderNum, String message) {
		this.isSuccess = isSuccess;
		this.orderNum = orderNum;
		this.message = message;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getMessage() {
		return message;
	}
}
