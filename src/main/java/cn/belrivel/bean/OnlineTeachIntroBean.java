/*
 * Holds a message and one data object with the teacher, trailer, vedio, title, details,
 * difficulty, score, price fields, start time and flags. Details is a nested object whose only
 * field is the profile text. Every field is read only. Numbers keep their own kinds: score and
 * price are doubles, belrivelCoin is an int and startTime is a long.
 */
package cn.belrivel.bean;

public class OnlineTeachIntroBean {
    private OnlineTeachIntroPro data;
    private String message;

    public OnlineTeachIntroPro getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class OnlineTeachIntroPro {
        private TeacherBean teacher;
        private String trailer;
        private int status;
        private String id;
        private String himg;
        private String vedio;
        private String title;
        private DetailsBean details;
        private String difficulty;
        /**
         * A double, so score and price are held in binary floating point; a value such as 0.1 is
         * not exact, and sums of such values can drift.
         */
        private double score;
        private boolean hasFormula;
        /**
         * free and price are separate fields, and nothing here ties free to a price of zero.
         */
        private boolean free;
        private double price;
        private int belrivelCoin;
        /**
         * A long, so values past the int limit of 2147483647 still fit; this class gives it no
         * unit.
         */
        private long startTime;
        private boolean evaluated;

        public TeacherBean getTeacher() {
            return teacher;
        }

        public String getTrailer() {
            return trailer;
        }

        public int getStatus() {
            return status;
        }

        public String getId() {
            return id;
        }

        public String getHimg() {
            return himg;
        }

        public String getVedio() {
            return vedio;
        }

        public String getTitle() {
            return title;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public double getScore() {
            return score;
        }

        public boolean isHasFormula() {
            return hasFormula;
        }

        public boolean isFree() {
            return free;
        }

        public double getPrice() {
            return price;
        }

        public int getBelrivelCoin() {
            return belrivelCoin;
        }

        public long getStartTime() {
            return startTime;
        }

        public boolean isEvaluated() {
            return evaluated;
        }

        public static class DetailsBean {
            private String profile;

            public String getProfile() {
                return profile;
            }
        }
    }
}
