package cn.belrivel.api.request;

/**
 * Body of the comment text check sent before a comment is delivered.
 */
public class CommentVerifyRequest {
    private String text;
    private String source;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
