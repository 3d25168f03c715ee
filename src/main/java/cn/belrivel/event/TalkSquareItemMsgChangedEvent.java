/*
 * Mutable event describing changes to one talk item: attention and praise flags, praise and
 * comment counts, delete and comment-update flags, and a short preview list of comments. Each
 * field is filled through its own setter. setTalkCommentList converts incoming CommentPo entries
 * into NewTalkCommentBean entries.
 */
package cn.belrivel.event;

import cn.belrivel.bean.NewTalkCommentBean;
import cn.belrivel.bean.UserBean;
import cn.belrivel.model.CommentPo;

import java.util.ArrayList;
import java.util.List;

public class TalkSquareItemMsgChangedEvent {//Talk的消息
	
	private boolean isAttention;
	private boolean isPraise;

	private int commentNums;
	private String mTalkId;
	private int praiseNum;

	private boolean isDeleteTalk;
	private boolean isUpdateComment;

	/**
	 * Stays null until setTalkCommentList runs; the getter returns this list itself, not a copy.
	 */
	private List<NewTalkCommentBean> talkCommentList;

	public TalkSquareItemMsgChangedEvent() {
	}

	public boolean isUpdateComment() {
		return isUpdateComment;
	}

	public void setIsUpdateComment(boolean isUpdateComment) {
		this.isUpdateComment = isUpdateComment;
	}

	public boolean isDeleteTalk() {
		return isDeleteTalk;
	}

	public void setIsDeleteTalk(boolean isDeleteTalk) {
		this.isDeleteTalk = isDeleteTalk;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getTalkId() {
		return mTalkId;
	}

	public void setTalkId(String mTalkId) {
		this.mTalkId = mTalkId;
	}

	public int getCommentNums() {
		return commentNums;
	}

	public void setCommentNums(int commentNums) {
		this.commentNums = commentNums;
	}

	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean attention) {
		isAttention = attention;
	}

	public boolean isPraise() {
		return isPraise;
	}

	public void setPraise(boolean praise) {
		isPraise = praise;
	}


	public List<NewTalkCommentBean> getTalkCommentList() {
		return talkCommentList;
	}

	public void setTalkCommentList(List<CommentPo> talkCommentList) {
		// Each call replaces the previous list with a new one; a null argument throws on size().
		this.talkCommentList = new ArrayList<>();
		for (int i = 0; i < talkCommentList.size(); i++) {
			CommentPo talkCommentBean = talkCommentList.get(i);
			NewTalkCommentBean newTalkCommentBean = new NewTalkCommentBean();
			newTalkCommentBean.setId(talkCommentBean.getId());
			newTalkCommentBean.setText(talkCommentBean.getText());
			// The author is kept only as an id and a nickname, taken from the CommentPo's userid
			// and username.
			UserBean user = new UserBean();
			user.setId(talkCommentBean.getUserid());
			user.setNickname(talkCommentBean.getUsername());
			newTalkCommentBean.setUser(user);
			CommentPo.ReplyCommentBean replyCommentBean = talkCommentBean.getReplyComment();
			// The reply object is always attached, so receivers get an empty reply rather than
			// null when the source has none.
			NewTalkCommentBean.ReplyCommentBean replyCommentBean1 = new NewTalkCommentBean.ReplyCommentBean();
			if (replyCommentBean != null) {
				UserBean userBean = new UserBean();
				replyCommentBean1.setId(replyCommentBean.getIdX());
				// A reply with no user yields an empty id and nickname instead of null.
				userBean.setId(replyCommentBean.getUser() == null ? "" : replyCommentBean.getUser().getId());
				userBean.setNickname(replyCommentBean.getUser() == null ? "" : replyCommentBean.getUser().getNickname());
				replyCommentBean1.setUser(userBean);
			}
			newTalkCommentBean.setReplyComment(replyCommentBean1);
			this.talkCommentList.add(newTalkCommentBean);
			// Breaking after index 3 caps the list at four comments; for example, ten inputs keep
			// only indices 0 to 3.
			if (i==3){
				break;
			}
		}
	}
}
