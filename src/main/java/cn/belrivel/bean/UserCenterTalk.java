/*
 * Wraps a list of TalkList entries for a list view. Each TalkList implements MultiItemEntity, so a
 * multi-type adapter from the com.chad adapter library can ask it which layout to use. The type is
 * worked out on every call from attachment rather than stored, so any change in how attachment
 * gets filled changes the layout chosen. Only displaytime can be changed after creation.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class UserCenterTalk {
    private List<TalkList> list;

    public List<TalkList> getList() {
        return list;
    }

    public static class Attachment {
        private boolean hasVideo;
        private String title;

        public boolean isHasVideo() {
            return hasVideo;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class TalkList implements MultiItemEntity {
        private String id;
        private String displaytime;
        private Attachment attachment;
        private String image;
        private String contentType;
        private String text;

        public String getId() {
            return id;
        }

        public String getDisplaytime() {
            return displaytime;
        }

        public void setDisplaytime(String displaytime) {
            this.displaytime = displaytime;
        }

        public Attachment getAttachment() {
            return attachment;
        }

        public String getImage() {
            return image;
        }

        public String getContentType() {
            return contentType;
        }

        public String getText() {
            return text;
        }

        /** A talk with an attachment is a shared link (type 1); any other is a normal post (type 0). */
        @Override
        public int getItemType() {
            // For example, a talk whose attachment holds only a title still yields 1, even when
            // hasVideo is false.
            return attachment != null ? 1 : 0;
        }
    }
}
