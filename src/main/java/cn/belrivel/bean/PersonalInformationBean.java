/*
 * Holds a state string and one data object with counts, image id, title, specialities, profile,
 * sex, level, a member flag, id and star. Only recipeCount can be written after the object exists.
 */
package cn.belrivel.bean;

import java.util.List;

public class PersonalInformationBean {
    private String state;
    private DataBean data;

    public String getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The counts come in two kinds. fansCount, talkCount, recipeCount, qaCount,
         * collectionSortCount and followsCount are Strings, while articleCount, onlineTeachCount,
         * answerCount and questionCount are ints. The String counts need parsing before any
         * arithmetic, and they may not hold a number at all.
         */
        private String fansCount;
        private String imageid;
        private String talkCount;
        private String recipeCount;
        private String qaCount;
        private String collectionSortCount;
        private int articleCount;
        private int onlineTeachCount;
        private int answerCount;
        private int questionCount;
        private String title;
        /**
         * getSpecialities returns the held reference, so changing the list it returns changes this
         * object too.
         */
        private List<String> specialities;
        private String profile;
        private String followsCount;
        private String sex;
        private int level;
        /**
         * Its getter is named isIsMember because the field name itself starts with is.
         */
        private boolean isMember;
        private String id;
        private int star;

        public String getFansCount() {
            return fansCount;
        }

        public String getImageid() {
            return imageid;
        }

        public String getTalkCount() {
            return talkCount;
        }

        public String getRecipeCount() {
            return recipeCount;
        }

        /**
         * The only setter in DataBean; it stores the string as given and does not check that it is
         * a number.
         */
        public void setRecipeCount(String recipeCount) {
            this.recipeCount = recipeCount;
        }

        public String getQaCount() {
            return qaCount;
        }

        public String getCollectionSortCount() {
            return collectionSortCount;
        }

        public int getArticleCount() {
            return articleCount;
        }

        public int getOnlineTeachCount() {
            return onlineTeachCount;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getSpecialities() {
            return specialities;
        }

        public String getProfile() {
            return profile;
        }

        public String getFollowsCount() {
            return followsCount;
        }

        public String getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public boolean isIsMember() {
            return isMember;
        }

        public String getId() {
            return id;
        }

        public int getStar() {
            return star;
        }
    }
}
