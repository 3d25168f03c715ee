/*
 * Holds a recipe leaderboard as a list of entries. Each entry is a plain record of a recipe's id,
 * title and image, its author's id, name and image, and its serial number, ranking value and
 * collect state. The class adds only the data list to what the base type declares, and does no
 * sorting or checking of its own.
 */
package cn.belrivel.bean;

import java.util.List;

public class RecipeLeaderboard extends BaseBean{

    /**
     * Null until setData is called, so readers must handle a missing list.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One leaderboard row. The list keeps whatever order the setter received, and serialNumber is
     * a separate stored value that is not derived from that order.
     */
    public static class Data{
        private int recipeId;
        private int serialNumber;
        private int rankingValue;
        private int collectState;
        private String recipeTitle;
        /**
         * The recipe id is an int, but the author id is kept as a String.
         */
        private String recipeAuthorId;
        private String recipeAuthorName;
        private String recipeAuthorImage;
        private String recipeImage;

        public int getRecipeId() {
            return recipeId;
        }

        public void setRecipeId(int recipeId) {
            this.recipeId = recipeId;
        }

        public int getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(int serialNumber) {
            this.serialNumber = serialNumber;
        }

        public int getRankingValue() {
            return rankingValue;
        }

        public void setRankingValue(int rankingValue) {
            this.rankingValue = rankingValue;
        }

        public int getCollectState() {
            return collectState;
        }

        public void setCollectState(int collectState) {
            this.collectState = collectState;
        }

        public String getRecipeTitle() {
            return recipeTitle;
        }

        public void setRecipeTitle(String recipeTitle) {
            this.recipeTitle = recipeTitle;
        }

        public String getRecipeAuthorId() {
            return recipeAuthorId;
        }

        public void setRecipeAuthorId(String recipeAuthorId) {
            this.recipeAuthorId = recipeAuthorId;
        }

        public String getRecipeAuthorName() {
            return recipeAuthorName;
        }

        public void setRecipeAuthorName(String recipeAuthorName) {
            this.recipeAuthorName = recipeAuthorName;
        }

        public String getRecipeAuthorImage() {
            return recipeAuthorImage;
        }

        public void setRecipeAuthorImage(String recipeAuthorImage) {
            this.recipeAuthorImage = recipeAuthorImage;
        }

        public String getRecipeImage() {
            return recipeImage;
        }

        public void setRecipeImage(String recipeImage) {
            this.recipeImage = recipeImage;
        }
    }
}
