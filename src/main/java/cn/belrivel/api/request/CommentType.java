/*
 * Comment targets, each carrying the string value that getData returns.
 */
package cn.belrivel.api.request;

public enum CommentType {
    RECIPE("recipe");

    private final String data;
    CommentType(String data){
        this.data = data;
    }

    public String getData(){
        return data;
    }
}
