/*
 * Response holding a list of work posts together with a state string and a message. Each post
 * chooses its adapter row type from its comma-separated image list: two or more images select the
 * multi-picture layout, and anything else selects the normal one. The type is recomputed on every
 * call, so changing imageids changes the row layout. All other members are plain getters and
 * setters, and lists stay null until set.
 */
package cn.belrivel.bean;

import android.text.TextUtils;

import cn.belrivel.model.AtUser;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LearnWorksBean {

    private DataBean data;
    /**
     * A string here, while each post's own state is an int, so the two are read differently.
     */
    private String state;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Container for the list of posts.
     */
    public static class DataBean {
        private List<WorkListBean> workList;

        public List<WorkListBean> getWorkList() {
            return workList;
        }

        public void setWorkList(List<WorkListBean> workList) {
            this.workList = workList;
        }

        /**
         * One post: author, content reference, text, images, comments, mentioned users and like
         * info. It serves as a row in a multi-type list adapter.
         */
        public static class WorkListBean implements MultiItemEntity {

            /**
             * These values (0 and 1) differ from the same-named constants in NewTalkItemBean (3
             * and 4), so the two sets cannot be swapped.
             */
            public static final int TYPE_TALK_NORMAL = 0;//图片
            public static final int TYPE_TALK_MORE_PIC = 1;//多图

            private String commentnum;
            private String userid;
            private String contentId;
            private String contentName;
            private String contentType;
            private int top;
            private String text;
            /**
             * Comma-separated image entries, and the only input that getItemType reads.
             */
            private String imageids;
            /**
             * An int, unlike the outer response's string state.
             */
            private int state;
            private String id;
            private String username;
            private int userstar;
            private String userimageid;
            private String addtime;
            private String displaytime;
            private String splitText;
            private String isUserFollowed;
            /**
             * A wildcard list, so callers can read elements only as Object and cannot add entries
             * except null.
             */
            private List<?> commentPoList;

            /**
             * Mentioned users as objects, held beside the atuserids string. The two are set
             * independently.
             */
            private List<AtUser> atUserList;
            private TalkLikeWebPoBean talkLikeWebPo;

            public TalkLikeWebPoBean getTalkLikeWebPo() {
                return talkLikeWebPo;
            }

            public void setTalkLikeWebPo(TalkLikeWebPoBean talkLikeWebPo) {
                this.talkLikeWebPo = talkLikeWebPo;
            }

            private int usersigned;

            public int getUsersigned() {
                return usersigned;
            }

            public void setUsersigned(int usersigned) {
                this.usersigned = usersigned;
            }

            public String getContentId() {
                return contentId;
            }

            public void setContentId(String contentId) {
                this.contentId = contentId;
            }

            public String getUsertype() {
                return usertype;
            }

            public void setUsertype(String usertype) {
                this.usertype = usertype;
            }

            /**
             * Declared after its accessors. Field placement does not affect behaviour.
             */
            private String usertype;
            private String atuserids;


            public String getAtuserids() {
                return atuserids;
            }

            public void setAtuserids(String atuserids) {
                this.atuserids = atuserids;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public int getUserstar() {
                return userstar;
            }

            public void setUserstar(int userstar) {
                this.userstar = userstar;
            }

            public String getDisplaytime() {
                return displaytime;
            }

            public void setDisplaytime(String displaytime) {
                this.displaytime = displaytime;
            }

            public String getIsUserFollowed() {
                return isUserFollowed;
            }

            public void setIsUserFollowed(String isUserFollowed) {
                this.isUserFollowed = isUserFollowed;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            public String getUserimageid() {
                return userimageid;
            }

            public void setUserimageid(String userimageid) {
                this.userimageid = userimageid;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getText() {
                return text;
            }


            public void setText(String text) {
                this.text = text;
            }

            public String getContentType() {
                return contentType;
            }

            public void setContentType(String contentType) {
                this.contentType = contentType;
            }

            public String getImageids() {
                return imageids;
            }

            public void setImageids(String imageids) {
                this.imageids = imageids;
            }

            public String getSplitText() {
                return splitText;
            }

            public void setSplitText(String splitText) {
                this.splitText = splitText;
            }

            public String getCommentnum() {
                return commentnum;
            }

            public void setCommentnum(String commentnum) {
                this.commentnum = commentnum;
            }


            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getContentName() {
                return contentName;
            }

            public void setContentName(String contentName) {
                this.contentName = contentName;
            }

            public List<?> getCommentPoList() {
                return commentPoList;
            }

            public void setCommentPoList(List<?> commentPoList) {
                this.commentPoList = commentPoList;
            }




            public List<AtUser> getAtUserList() {
                return atUserList;
            }

            public void setAtUserList(List<AtUser> atUserList) {
                this.atUserList = atUserList;
            }

            /**
             * Null or empty imageids gives TYPE_TALK_NORMAL (0). Otherwise the string is split on
             * commas, and more than one piece gives TYPE_TALK_MORE_PIC (1). For example, "a.png"
             * gives 0 and "a.png,b.png" gives 1. Because String.split drops trailing empty pieces,
             * "a.png," gives 0 and "," gives an empty array, which also gives 0. ",a.png" keeps
             * its leading empty piece and gives 1.
             */
            @Override
            public int getItemType() {
                return TextUtils.isEmpty(imageids) ? TYPE_TALK_NORMAL : imageids.split(",").length > 1 ? TYPE_TALK_MORE_PIC : TYPE_TALK_NORMAL;
            }

            /**
             * Like state of a post. The flag and the count are both strings, so callers parse them
             * before doing any arithmetic.
             */
            public static class TalkLikeWebPoBean {

                private String isLike;
                private String likenum;

                public String getIsLike() {
                    return isLike;
                }

                public void setIsLike(String isLike) {
                    this.isLike = isLike;
                }

                public String getLikenum() {
                    return likenum;
                }

                public void setLikenum(String likenum) {
                    this.likenum = likenum;
                }
            }
        }
    }
}
