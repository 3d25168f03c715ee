/*
 * Wraps an FAQ reply: a state string and questionList, a list of Data entries each pairing a
 * question with its answer, both read-only Strings.
 */
package cn.belrivel.bean;

import java.util.List;

public class FAQBean {
    private String state;
    private List<Data> questionList;

    public String getState() {
        return state;
    }

    public List<Data> getQuestionList() {
        return questionList;
    }

    public static class Data {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
