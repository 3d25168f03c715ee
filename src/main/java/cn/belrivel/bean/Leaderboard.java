/*
 * Leaderboard response built on BaseBean. It holds a list of ranking groups, and each group holds
 * ranking entries. Each entry also reports an adapter row type. That type is not part of the
 * sample data: it starts as the label type and can be changed with setItemType, which lets one
 * list show titles, counts and labels. Lists stay null until set.
 */
package cn.belrivel.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Leaderboard extends BaseBean {


    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }


    /**
     * One ranking group: its type string and the entries listed under it.
     */
    public static class Data {
        /**
         * rankingType : 1
         * recipeRanking : [{"rankingId":"50010","rankingName":"上榜菜谱","rankingTitle":"100大上榜菜","rankingType":"1","rankingSize":"100","rankingSort":1,"rankingMessage":"由美味研究院编辑\r\n每周固定时间\r\n算法结合搜索热度\r\n收藏、评分等多方面综合更新\r\n共有三种单品22条分类榜","rankingCover":"56e596f0d613848e5adb3b7d.png","rankingImage":"56e596f0d613848e5adb3b7d.png"}]
         */

        private String rankingType;
        /**
         * Null until set, so callers check it before iterating.
         */
        private List<RecipeRanking> recipeRanking;

        public String getRankingType() {
            return rankingType;
        }

        public void setRankingType(String rankingType) {
            this.rankingType = rankingType;
        }

        public List<RecipeRanking> getRecipeRanking() {
            return recipeRanking;
        }

        public void setRecipeRanking(List<RecipeRanking> recipeRanking) {
            this.recipeRanking = recipeRanking;
        }

        /**
         * One ranking entry, used directly as a row in a multi-type list adapter.
         */
        public static class RecipeRanking implements MultiItemEntity {

            /**
             * Adapter row types returned by getItemType. The shown code uses TYPE_ITEM_LABEL only
             * as the default.
             */
            public static final int TYPE_TITLE = 1;
            public static final int TYPE_ITEM_COUNT = 2;
            public static final int TYPE_ITEM_SELECTIVE = 3;
            public static final int TYPE_ITEM_LABEL = 4;


            /**
             * rankingId : 50010
             * rankingName : 上榜菜谱
             * rankingTitle : 100大上榜菜
             * rankingType : 1
             * rankingSize : 100
             * rankingSort : 1
             * rankingMessage : 由美味研究院编辑
             每周固定时间
             算法结合搜索热度
             收藏、评分等多方面综合更新
             共有三种单品22条分类榜
             * rankingCover : 56e596f0d613848e5adb3b7d.png
             * rankingImage : 56e596f0d613848e5adb3b7d.png
             */

            private int rankingId;
            private String rankingName;
            private String rankingTitle;
            private String rankingType;
            /**
             * A string, unlike rankingSort, so numeric use needs parsing first.
             */
            private String rankingSize;
            private int rankingSort;
            private String rankingMessage;
            private String rankingCover;
            private String rankingImage;
            /**
             * Defaults to TYPE_ITEM_LABEL, so a freshly built entry reports 4 unless setItemType
             * changes it.
             */
            private int itemType = TYPE_ITEM_LABEL;

            public int getRankingId() {
                return rankingId;
            }

            public void setRankingId(int rankingId) {
                this.rankingId = rankingId;
            }

            public String getRankingName() {
                return rankingName;
            }

            public void setRankingName(String rankingName) {
                this.rankingName = rankingName;
            }

            public String getRankingTitle() {
                return rankingTitle;
            }

            public void setRankingTitle(String rankingTitle) {
                this.rankingTitle = rankingTitle;
            }

            public String getRankingType() {
                return rankingType;
            }

            public void setRankingType(String rankingType) {
                this.rankingType = rankingType;
            }

            public String getRankingSize() {
                return rankingSize;
            }

            public void setRankingSize(String rankingSize) {
                this.rankingSize = rankingSize;
            }

            public int getRankingSort() {
                return rankingSort;
            }

            public void setRankingSort(int rankingSort) {
                this.rankingSort = rankingSort;
            }

            public String getRankingMessage() {
                return rankingMessage;
            }

            public void setRankingMessage(String rankingMessage) {
                this.rankingMessage = rankingMessage;
            }

            public String getRankingCover() {
                return rankingCover;
            }

            public void setRankingCover(String rankingCover) {
                this.rankingCover = rankingCover;
            }

            public String getRankingImage() {
                return rankingImage;
            }

            public void setRankingImage(String rankingImage) {
                this.rankingImage = rankingImage;
            }

            /**
             * No range check: any int is stored and later handed to the adapter as the row type.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            /**
             * Returns the stored value, not one derived from the ranking fields.
             */
            @Override
            public int getItemType() {
                return itemType;
            }

        }
    }

}
