/*
 * Response that extends BaseResponse with a list of MeRelated entries, which stays null until set.
 */
package cn.belrivel.bean;

import cn.belrivel.model.MeRelated;

import java.util.List;

public class BelriVelNotify extends BaseResponse{
    public BelriVelNotify() {
    }
    private List<MeRelated> list;
    public List<MeRelated> getList() {
        return list;
    }
    public void setList(List<MeRelated> list) {
        this.list = list;
    }
}
