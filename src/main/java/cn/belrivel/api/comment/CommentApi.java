/*
 * Posts a comment in two steps. The text is first sent to a compliance check, and the comment is
 * posted only when that check returns code 0. A rejection or a failed check call ends at
 * baseSubscriber.onFailed.
 */
package cn.belrivel.api.comment;

import cn.belrivel.api.request.CommentType;
import cn.belrivel.api.request.CommentVerifyRequest;
import cn.belrivel.http.retrofit.BaseResult;
import cn.belrivel.http.retrofit.BaseSubscriber;
import cn.belrivel.http.retrofit.HttpHelper;
import cn.belrivel.model.CommentPo;

public class CommentApi extends HttpHelper {



    public static void sendComment(String id, String targetuserid, String replyid, String text, CommentType type, BaseSubscriber<CommentPo> baseSubscriber) {
        if (type == null) {
            type = CommentType.RECIPE;
        }
        // Because type may be reassigned above, it is not effectively final and cannot be read
        // inside the anonymous subscriber, so its data string is captured in typeData.
        String typeData = type.getData();
        CommentVerifyRequest verifyRequest = new CommentVerifyRequest();
        verifyRequest.setText(text);
        verifyRequest.setSource("评论");
        // 提交验证
        request(getService(CommentService.class).verifyComment(verifyRequest), new BaseSubscriber<Object>(null) {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                // 验证通过
                if (result.getCode() == 0) {
                    HttpHelper.request(HttpHelper.getService(CommentService.class).sendComment(id, targetuserid, replyid, text, typeData), baseSubscriber);
                } else {
                    if (baseSubscriber != null) {
                        // The check rejected the text: the caller gets code -1 with the server's
                        // message.
                        baseSubscriber.onFailed(-1, result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int code, String code_msg) {
                if (baseSubscriber != null) {
                    // Errors from the check call pass through with their original code and
                    // message.
                    baseSubscriber.onFailed(code, code_msg);
                }
            }
        });
    }

}
