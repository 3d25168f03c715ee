/*
 * Parsed answer for recipes asked for by id: each ListBean carries one recipe's text fields with
 * its ingredient and step lists. The lists start empty, so a key missing from the answer yields an
 * empty list, though an explicit JSON null would still replace it with null.
 */
package cn.dalletia.recipe.touristmode.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipes asked for by id, each with its ingredients and steps.
 */
public class RecipeDetailBean {
    private List<ListBean> list = new ArrayList<>();

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String authorname;
        private String imageid;
        private String description;
        private List<MaterialListBean> materialList = new ArrayList<>();
        private List<StepListBean> stepList = new ArrayList<>();

        public String getName() {
            return name;
        }

        public String getAuthorname() {
            return authorname;
        }

        public String getImageid() {
            return imageid;
        }

        public String getDescription() {
            return description;
        }

        public List<MaterialListBean> getMaterialList() {
            return materialList;
        }

        public List<StepListBean> getStepList() {
            return stepList;
        }

        /**
         * One ingredient: its name and amount, both as text.
         */
        public static class MaterialListBean {
            private String name;
            private String dosage;

            public String getName() {
                return name;
            }

            public String getDosage() {
                return dosage;
            }
        }

        /**
         * One step: its text and an image id, either of which stays null when absent from the
         * answer.
         */
        public static class StepListBean {
            private String details;
            private String imageid;

            public String getDetails() {
                return details;
            }

            public String getImageid() {
                return imageid;
            }
        }
    }
}
