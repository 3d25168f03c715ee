package cn.belrivel.bean;

import java.util.List;

/**
 * Response that extends BaseResponse with a list of other courses, which stays null until set.
 */
public class OtherCourse extends BaseResponse{
    public List<OtherTeachBean> getList() {
        return list;
    }

    public void setList(List<OtherTeachBean> list) {
        this.list = list;
    }

    private List<OtherTeachBean> list;
}
