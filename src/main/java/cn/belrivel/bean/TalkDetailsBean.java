/*
 * Models the response for one talk's detail: a state and message text beside a DataBean that holds
 * the talk itself. The top level and every nested class expose getters only and declare no setters
 * or constructors, so each field stays at its Java default (null, false or 0) unless something
 * outside writes it directly. Readers walk down from getData() to the user, attachment, video,
 * info and mention list, and any of these links may be null, so each step needs a check.
 */
package cn.belrivel.bean;

import cn.belrivel.model.AtUser;
import java.util.List;

public class TalkDetailsBean {
    private String state;
    private DataBean data;
    private String message;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The talk's content. Nested types here shadow same-named top-level classes, so UserBean
     * inside this class means DataBean.UserBean, not the package's own UserBean.
     */
    public static class DataBean {
        private UserBean user;
        private AttachmentBean attachment;
        private VideoBean video;
        /**
         * Kept as a single string; nothing in this class splits imageids.
         */
        private String imageids;
        private String id;
        private String text;
        private String displayTime;
        private InfoBean info;
        /**
         * Elements are AtUser from the model package; the list may be null as well as empty.
         */
        private List<AtUser> atUserList;
        private String type;

        public UserBean getUser() {
            return user;
        }

        public AttachmentBean getAttachment() {
            return attachment;
        }

        public VideoBean getVideo() {
            return video;
        }

        public String getImageids() {
            return imageids;
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getDisplayTime() {
            return displayTime;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<AtUser> getAtUserList() {
            return atUserList;
        }

        public String getType() {
            return type;
        }

        /**
         * Attached item with url, imageid, title and description, plus a hasVideo flag that reads
         * false when never set.
         */
        public static class AttachmentBean {
            private String url;
            private String imageid;
            private boolean hasVideo;
            private String title;
            private String description;

            public String getUrl() {
                return url;
            }

            public String getImageid() {
                return imageid;
            }

            public boolean isHasVideo() {
                return hasVideo;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * Follow and like flags plus the liking users; both booleans read false when unset, and
         * likeUsers may be null.
         */
        public static class InfoBean {
            private boolean isUserFollowed;
            private boolean isLiked;
            private List<LikeUsersBean> likeUsers;

            public boolean isIsUserFollowed() {
                return isUserFollowed;
            }

            public boolean isIsLiked() {
                return isLiked;
            }

            public List<LikeUsersBean> getLikeUsers() {
                return likeUsers;
            }

            public static class LikeUsersBean {
                private String userimageid;
                private String userid;

                public String getUserimageid() {
                    return userimageid;
                }

                public String getUserid() {
                    return userid;
                }
            }
        }

        /**
         * The talk's user: id, imageid, nickname and an int star that reads 0 when unset.
         */
        public static class UserBean {
            private String id;
            private String imageid;
            private int star;
            private String nickname;

            public String getId() {
                return id;
            }

            public String getImageid() {
                return imageid;
            }

            public int getStar() {
                return star;
            }

            public String getNickname() {
                return nickname;
            }
        }

        /**
         * Holds only a url; DataBean.getVideo() may return null, so check it before reading the
         * url.
         */
        public static class VideoBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
