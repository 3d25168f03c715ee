/*
 * Holds per-user recipe detail state: whether grading is allowed, collected and liked flags,
 * whether the author is followed, counts and a list of works. Only canGrade, collected,
 * collectionCount and likeCount have setters, so those four are the values callers can change in
 * place.
 */
package cn.belrivel.bean;

import cn.belrivel.model.RecipDetailWorkPo;
import java.util.List;

public class RecipeInfoPo {
    private boolean canGrade;
    private boolean collected;
    private List<RecipDetailWorkPo> work;
    private boolean like;
    private boolean authorFollowed;
    /**
     * Both counts are Strings. Any increment after a collect or like must parse the number and
     * format it back, and a non-numeric value would make parsing fail.
     */
    private String collectionCount;
    private String likeCount;

    public boolean isCanGrade() {
        return canGrade;
    }

    public void setCanGrade(boolean canGrade) {
        this.canGrade = canGrade;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object. The list may
     * be null when it was never filled.
     */
    public List<RecipDetailWorkPo> getWork() {
        return work;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isAuthorFollowed() {
        return authorFollowed;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
