/*
 * Holds a reward configuration: a coin amount, a description, and a list of reward options, each
 * pairing an integer reward with a type string. It also holds a list of recommended contacts that
 * reuses the contact type from AtPersonBean. It only stores values, and nothing here checks the
 * coin amount against the options.
 */
package cn.belrivel.bean;

import java.util.List;

public class RewardsConfigBean {

    private int coin;
    private String description;
    private List<RewardsConfigPro> list;
    private List<AtPersonBean.ContactListBean> recommend_answers;

    public List<AtPersonBean.ContactListBean> getRecommend_answers() {
        return recommend_answers;
    }

    public void setRecommend_answers(List<AtPersonBean.ContactListBean> recommend_answers) {
        this.recommend_answers = recommend_answers;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<RewardsConfigPro> getList() {
        return list;
    }

    public void setList(List<RewardsConfigPro> list) {
        this.list = list;
    }

    public static class RewardsConfigPro {

        /**
         * reward is an int and rewardtype a free string; no set of allowed types is defined here.
         */
        private int reward;
        private String rewardtype;

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public String getRewardtype() {
            return rewardtype;
        }

        public void setRewardtype(String rewardtype) {
            this.rewardtype = rewardtype;
        }
    }
}
