/*
 * Calls Api.setFeedback with the stored feedback text and email inside run(). The call therefore
 * happens off the caller's thread once start() is invoked.
 */
package cn.belrivel.thread;

import cn.belrivel.http.Api;

public class FeedbackThread extends Thread {
    private String feedback;
    private String email;

    public FeedbackThread(String feedback, String email) {
        this.feedback = feedback;
        this.email = email;
    }

    @Override
    public void run() {
        Api api = new Api();
        api.setFeedback(feedback, email);
    }
}
