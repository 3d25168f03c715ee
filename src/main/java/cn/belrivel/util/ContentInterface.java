/*
 * Contract for objects that take a text line and hold an EvaluationPo.
 */
package cn.belrivel.util;

import cn.belrivel.bean.EvaluationPo;

public interface ContentInterface {
	public void setLine(String line);
	public void setEpo(EvaluationPo epo);
	public EvaluationPo getEpo();
}
