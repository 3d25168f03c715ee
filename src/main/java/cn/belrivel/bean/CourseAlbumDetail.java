/*
 * Response wrapper that adds one course special detail object to BaseResponse.
 */
package cn.belrivel.bean;

public class CourseAlbumDetail extends BaseResponse {

    private CourseSpecialDetailBean data;

    public CourseSpecialDetailBean getData() {
        return data;
    }

    public void setData(CourseSpecialDetailBean data) {
        this.data = data;
    }
}
