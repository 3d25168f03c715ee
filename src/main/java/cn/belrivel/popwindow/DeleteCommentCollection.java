/*
 * Builds and shows a full-screen popup of actions for one comment, then runs the action the user
 * picks. The signed-in user id is read from shared preferences when the object is built, and it
 * decides which buttons appear. The author of the post (the "wpo" entry of the map) and the author
 * of the comment get a delete button, and anyone else gets a report button; every user gets reply.
 * The two delete paths run different background tasks that call different Api methods. Both tasks
 * share one progress dialog and send the server's result message to the MessageHandler.
 */
package cn.belrivel.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.ui.weibo.CollectionDiscussion;
import cn.belrivel.util.JsonToObject;
import cn.belrivel.util.MessageHandler;
import cn.belrivel.util.SharedPreferencesUtil;
import cn.belrivel.util.ShowToast;
import cn.belrivel.view.CustomProgressDialog;
import cn.belrivel.view.TopWindowButton;

import java.util.Map;

public class DeleteCommentCollection {
	/**
	 * At most one progress dialog is referenced at a time, and both delete tasks share it through
	 * showProgress and dismissProgress.
	 */
	private CustomProgressDialog cpreDialog=null;
	private PopupWindow mPopupWindow;
	private Activity activity;
	private Map<String,WeiboPo> wpo;
	private TopWindowButton topwindowButton;
	private LayoutInflater inflater;
	private DiscussionPo discussionPo;
	private Api api;
	private String userid;
	private MessageHandler messageHandler;
	private ShowToast st;
	/**
	 * Passed to ReportView as the kind of content being reported.
	 */
	private String reporttype="weiboComment";
	
	public DeleteCommentCollection(Activity activity,DiscussionPo discussionPo,Map<String,WeiboPo> wpo){
		this.wpo=wpo;
		this.discussionPo=discussionPo;
		this.activity=activity;
		api=new Api();
		topwindowButton=new TopWindowButton(activity);
		inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		st=new ShowToast(activity);
		messageHandler=new MessageHandler(st);
		SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil();
		// May be null or blank when no one is signed in; the button choice below depends on it.
		userid=sharedPreferencesUtil.getUserid(activity);	
	}
	
	/**
	 * Cancels any dialog still held before creating a new one, so an older dialog is not left on
	 * screen without a reference.
	 */
	protected void showProgress(Context context) { 
		if(cpreDialog!=null){
    		cpreDialog.cancel();
    	}
    	  cpreDialog = new CustomProgressDialog(context); 
          cpreDialog.show(); 
    }
	
	protected void dismissProgress() { 
		if(cpreDialog!=null&&cpreDialog.isShowing()){
			cpreDialog.dismiss(); 
		}
          
    }
	
	/**
	 * Rebuilds the popup on every call and centres it using the activity's R.id.userimage view, so
	 * that view must be in the current layout.
	 */
	public void showTopWindow(){
		inintPhotoTopWindow();
		mPopupWindow.showAtLocation((View) activity.findViewById(R.id.userimage), Gravity.CENTER, 0, 0);
		mPopupWindow.update();
	}
	
	private void inintPhotoTopWindow() {
        mPopupWindow = null;
        View topWindow = inflater.inflate(R.layout.popwindows_frame, null);
        LinearLayout frameLayout=(LinearLayout) topWindow.findViewById(R.id.frameLayout);
        Button replybutton=topwindowButton.initBlueButton(topWindow,frameLayout, "回复");
        Button reportbutton=null;
        Button deleteButton=null;
        // The post-author check runs first. A user who wrote both the post and the comment
        // therefore gets the post-author delete. The comment-author check also requires a
        // non-blank userid.
        if(wpo.get("wpo").getUid().equals(userid)){
        	deleteButton=topwindowButton.initBlueButton(topWindow, frameLayout, "删除");
        }else if(userid!=null&&userid.trim().length()>0&&discussionPo.getUid().equals(userid)){
        	deleteButton=topwindowButton.initBlueButton(topWindow, frameLayout, "删除");
        }else{
        	reportbutton=topwindowButton.initBlueButton(topWindow,frameLayout, "举报");
        }
        // The popup fills the screen and is focusable, over a transparent background. A tap
        // anywhere on the inflated root closes it through the listener below.
        mPopupWindow = new PopupWindow(topWindow, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setOutsideTouchable(false);
        topWindow.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	mPopupWindow.dismiss();
            }
        });
        replybutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	goToComment();
                mPopupWindow.dismiss();
            }
        });
        topWindow.findViewById(R.id.cancel).setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
            	mPopupWindow.dismiss();
            }
        });
        
        
        // Repeats the condition used when the buttons were created, so the listener goes onto
        // whichever of deleteButton or reportbutton exists. The two if-chains must stay identical.
        if(wpo.get("wpo").getUid().equals(userid)){
        	deleteButton.setOnClickListener(new OnClickListener() {
    		    @Override
    		    public void onClick(View v) {
    		    	// The popup closes before the task starts, so only the progress dialog is
    		    	// visible while the request runs.
    		    	mPopupWindow.dismiss();
    		    	DeleteCommentByWeiboAuthorTask deleteCommentByWeiboAuthorTask=new DeleteCommentByWeiboAuthorTask();
    		    	deleteCommentByWeiboAuthorTask.execute();
    		    }
    		}); 
        }else if(userid!=null&&userid.trim().length()>0&&discussionPo.getUid().equals(userid)){
        	deleteButton.setOnClickListener(new OnClickListener() {
    		    @Override
    		    public void onClick(View v) {
    		    	mPopupWindow.dismiss();
    		    	DeleteCommentByCommentAuthorTask deleteCommentByCommentAuthorTask=new DeleteCommentByCommentAuthorTask();
				    deleteCommentByCommentAuthorTask.execute();
    		    }
    		}); 
        }else{
        	reportbutton.setOnClickListener(new OnClickListener() {
    		    @Override
    		    public void onClick(View v) {
    		    	mPopupWindow.dismiss();
    		    	// Opens the report window anchored on R.id.comment, carrying the comment id
    		    	// and the report type.
    		    	ReportView reportView=new ReportView(activity,discussionPo.getId(),R.id.comment,reporttype);
    				reportView.showReporDetailtWindow();
    		    }
    		});  
        }
    }
	
	/**
	 * Casts the host to CollectionDiscussion, so this action only works from that screen. It
	 * prefills the input with a reply prefix; a comment whose user title is "Tom" gives "回复@Tom:".
	 * It then hands the comment to the activity through setDiscussPo.
	 */
	private void goToComment() {
		CollectionDiscussion act=((CollectionDiscussion) activity);
		EditText discussionContent=(EditText) activity.findViewById(R.id.discussionContent);
		String replydiscussion="回复@"+discussionPo.getUsertitle()+":";
		discussionContent.setText(replydiscussion);
		act.setDiscussPo(discussionPo);
	}
	
	/**
	 * Deletes the comment through the comment-author endpoint. The server's result message is
	 * passed to messageHandler. If the request fails, null comes back, the progress dialog
	 * closes and a failure toast shows.
	 */
	private class DeleteCommentByCommentAuthorTask extends AsyncTask<Integer, Integer, String>{
		@Override 
        protected void onPreExecute() { 
			showProgress(activity);
        } 
		
	    @Override
	    protected String doInBackground(Integer... params) {
	    	// Stays null if the Api call throws. onPostExecute treats null as failure.
	    	String s=null;
	    	try {
	    		s=api.deleteCommentByCommentAuthor(activity, discussionPo.getId());
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	return s;
	    }
	    
	    @Override
	    protected void onPostExecute(String re) {
	    	dismissProgress();
	    	if(re!=null){
	    		dismissProgress();
	    		// The response JSON becomes a Result, and only its message text is passed on to
	    		// the handler.
	    		Result result=JsonToObject.jsonToNewResult(re);
	    		Message msg=new Message();
				msg.obj=result.getMessage();
				messageHandler.sendMessage(msg);
	    	}else{
	    		st.showToast("删除失败");
	    	}
	    }
	}
	/**
	 * Follows the same flow as the comment-author task but calls deleteCommentByWeiboAuthor. It
	 * runs when the signed-in user owns the post.
	 */
	private class DeleteCommentByWeiboAuthorTask extends AsyncTask<Integer, Integer, String>{
		@Override 
        protected void onPreExecute() { 
			showProgress(activity);
        } 
		
	    @Override
	    protected String doInBackground(Integer... params) {
	    	String s=null;
	    	try {
	    		s=api.deleteCommentByWeiboAuthor(activity, discussionPo.getId());
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	return s;
	    }
	    
	    @Override
	    protected void onPostExecute(String re) {
	    	// Closes the progress dialog on both the success and the failure path.
	    	dismissProgress();
	    	if(re!=null){
	    		dismissProgress();
	    		Result result=JsonToObject.jsonToNewResult(re);
	    		Message msg=new Message();
				msg.obj=result.getMessage();
				messageHandler.sendMessage(msg);
	    	}else{
	    		st.showToast("删除失败");
	    	}
	    }
	}
}
