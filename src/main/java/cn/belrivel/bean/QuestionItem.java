/*
 * Holds user, displaytime, text, reward, rewardtype, answerCount, id, status and imageids, all
 * read only.
 */
package cn.belrivel.bean;

public class QuestionItem {
    /**
     * Uses the package level UserBean, not the nested ones in the other question beans.
     */
    private UserBean user;
    private String displaytime;
    private String text;
    /**
     * An int here, unlike the String reward in QuestionAnswerBean entries, while answerCount stays
     * a String.
     */
    private int reward;
    private String rewardtype;
    private String answerCount;
    private String id;
    private int status;
    private String imageids;

    public UserBean getUser() {
        return user;
    }

    public String getDisplaytime() {
        return displaytime;
    }

    public String getText() {
        return text;
    }

    public int getReward() {
        return reward;
    }

    public String getRewardtype() {
        return rewardtype;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getImageids() {
        return imageids;
    }
}
