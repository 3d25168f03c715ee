/*
 * Response that extends BaseResponse with a list of private messages, which stays null until set.
 */
package cn.belrivel.bean;

import cn.belrivel.model.PrivateMsg;

import java.util.List;

public class BelriVelMessage extends BaseResponse{
    private List<PrivateMsg> list;

    public BelriVelMessage() {
    }
    public List<PrivateMsg> getList() {
        return list;
    }
    public void setList(List<PrivateMsg> list) {
        this.list = list;
    }

}
