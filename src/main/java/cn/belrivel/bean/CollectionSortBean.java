/*
 * Collection list answer: a state and entries, each able to hold four typed parts, namely a recipe
 * album, a recipe, an online course and a course album. This class does not decide which parts an
 * entry fills, and an unfilled part reads as null. Every nested type is read-only.
 */
package cn.belrivel.bean;

import java.util.List;

public class CollectionSortBean {
    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The recipe-album part is stored under the name collectionSort, though its type is
         * RecipeAlbumBean.
         */
        private RecipeAlbumBean collectionSort;
        private RecipeBean recipe;
        private OnlineTeachBean onlineTeach;
        private TeachAlbumBean teachAlbum;

        public RecipeAlbumBean getCollectionSort() {
            return collectionSort;
        }

        public RecipeBean getRecipe() {
            return recipe;
        }

        public OnlineTeachBean getOnlineTeach() {
            return onlineTeach;
        }

        public TeachAlbumBean getTeachAlbum() {
            return teachAlbum;
        }

        /**
         * Course: id, title, himg and a TeacherBean.
         */
        public static class OnlineTeachBean {
            private String id;
            private String title;
            private TeacherBean teacher;
            private String himg;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public TeacherBean getTeacher() {
                return teacher;
            }

            public String getHimg() {
                return himg;
            }
        }

        /**
         * Recipe album, where author is a plain String; RecipeBean below holds a full UserBean
         * instead.
         */
        public static class RecipeAlbumBean {
            private String id;
            private String name;
            private String author;
            private String imageid;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAuthor() {
                return author;
            }

            public String getImageid() {
                return imageid;
            }
        }

        /**
         * Recipe: id, name, image id and a UserBean author.
         */
        public static class RecipeBean {
            private String id;
            private String name;
            private UserBean user;
            private String imageid;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public UserBean getUser() {
                return user;
            }

            public String getImageid() {
                return imageid;
            }
        }

        /**
         * Course album: the same id, title and himg as OnlineTeachBean, but with no teacher.
         */
        public static class TeachAlbumBean {
            private String id;
            private String title;
            private String himg;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getHimg() {
                return himg;
            }
        }
    }
}
