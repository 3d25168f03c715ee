/*
 * Carries no data; receivers react to its type alone.
 */
package cn.belrivel.event;

public class UpdateQuestionAnswerListEvent {

    public UpdateQuestionAnswerListEvent() {
    }
}
