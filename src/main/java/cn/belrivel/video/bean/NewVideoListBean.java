/*
 * Holds a video list answer: a result code and the videos, each of which can travel between
 * screens as a Parcelable. The parcel constructor reads the eight strings in the same order
 * writeToParcel writes them; adding or moving a field means changing both together, or values land
 * in the wrong fields.
 */
package cn.belrivel.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewVideoListBean {
    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    /**
     * VideoListBean.DataBean extends this class, so items of both list answers are read through
     * the same fields.
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String coverId;
        private String videoUrl;
        private String title;
        private String authorName;
        private String intro;
        private String authorId;
        private String pic;

        public DataBean() {
        }

        /**
         * readString gives back null where null was written, so unset fields round-trip as null.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            coverId = in.readString();
            videoUrl = in.readString();
            title = in.readString();
            authorName = in.readString();
            intro = in.readString();
            authorId = in.readString();
            pic = in.readString();
        }

        /**
         * Parcel rebuilds items through this field, so it must stay public, static and named
         * CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special contents are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(coverId);
            dest.writeString(videoUrl);
            dest.writeString(title);
            dest.writeString(authorName);
            dest.writeString(intro);
            dest.writeString(authorId);
            dest.writeString(pic);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoverId() {
            return coverId;
        }

        public void setCoverId(String coverId) {
            this.coverId = coverId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        /**
         * pic has no setter, so within this class only the parcel constructor fills it.
         */
        public String getPic() {
            return pic;
        }
    }
}
