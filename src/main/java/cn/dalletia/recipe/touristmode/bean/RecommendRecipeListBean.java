/*
 * The outer class carries no data of its own; only its nested ListBean holds a recipe's name,
 * author name and image id.
 */
package cn.dalletia.recipe.touristmode.bean;

/**
 * Recommended recipes, as HomeRvAdapter lists them.
 */
public class RecommendRecipeListBean {

    public static class ListBean {
        private String name;
        private String authorname;
        private String imageid;

        public String getName() {
            return name;
        }

        public String getAuthorname() {
            return authorname;
        }

        public String getImageid() {
            return imageid;
        }
    }
}
