/*
 * Builds a UsersPo for the current login from shared preferences and the local user table. The
 * stored login type picks the source: social logins take the id and title from preferences, while
 * password, session or phone logins copy password, email and title from the database rows. The
 * second method consults the database only for password logins. Failures are printed and yield
 * null.
 */
package cn.belrivel.util;

import android.content.Context;
import android.database.Cursor;

import cn.belrivel.bean.UsersPo;
import cn.belrivel.data.UserDbAdapter;

public class GetUser {
	
	private Context active;
	
	public GetUser(Context active){
		this.active = active;
	}
	
	/**
	 * Returns null for login type -1, for a type that no branch matches, or on any exception;
	 * every non-null result carries the id read from preferences.
	 */
	public UsersPo selectUserFromPhone(){
		UsersPo po = new UsersPo();
		try{
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			String uid = sharedPreferencesUtil.getUserid(active);
			po.setId(uid);
			if(sharedPreferencesUtil.getLoginType(active)==-1)
				return null;
			else if(sharedPreferencesUtil.getLoginType(active)==sharedPreferencesUtil.SINA){
				po.setTitle(sharedPreferencesUtil.getUserTitle(active));
				return po;
			}else if(sharedPreferencesUtil.getLoginType(active)==sharedPreferencesUtil.QQ){
				
				po.setTitle(sharedPreferencesUtil.getUserTitle(active));
				return po;
			}else if(sharedPreferencesUtil.getLoginType(active)==sharedPreferencesUtil.PASSWORD){
				UserDbAdapter adapter = new UserDbAdapter(active);
				adapter.open();
				Cursor c = adapter.getAllNotes();
				c.moveToFirst();
				// When the table holds several rows, each one overwrites the same object, so the
				// last row wins; an empty table returns the object with only the id set.
				while (c.isAfterLast() == false) {
					int title = c.getColumnIndex("title");
					int email = c.getColumnIndex("email");
					int password = c.getColumnIndex("password");
							
					po.setPassword(c.getString(password));
					po.setUsername(c.getString(email));
					po.setTitle(c.getString(title));
					c.moveToNext();
				}
				c.close();
				adapter.closeclose();
				return po;
			}else if(sharedPreferencesUtil.getSession()!=null&&sharedPreferencesUtil.getSession().length()!=0){
				UserDbAdapter adapter = new UserDbAdapter(active);
				adapter.open();
				Cursor c = adapter.getAllNotes();
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					int title = c.getColumnIndex("title");
					int email = c.getColumnIndex("email");
					int password = c.getColumnIndex("password");
							
					po.setPassword(c.getString(password));
					po.setUsername(c.getString(email));
					po.setTitle(c.getString(title));
					c.moveToNext();
				}
				c.close();
				adapter.closeclose();
				return po;
			}else if(sharedPreferencesUtil.getLoginType(active)==sharedPreferencesUtil.PHONE){
				UserDbAdapter adapter = new UserDbAdapter(active);
				adapter.open();
				Cursor c = adapter.getAllNotes();
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					int title = c.getColumnIndex("title");
					int email = c.getColumnIndex("email");
					int password = c.getColumnIndex("password");
							
					po.setPassword(c.getString(password));
					po.setUsername(c.getString(email));
					po.setTitle(c.getString(title));
					c.moveToNext();
				}
				c.close();
				adapter.closeclose();
				return po;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Reads the database only when the login type is PASSWORD; a fresh object per row means the
	 * last row is returned, and null comes back when the table is empty or the type differs.
	 */
	public UsersPo selectUserFormDb(){
		UsersPo po = null;
		try{
			SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
			if(sharedPreferencesUtil.getLoginType(active)==-1)
				return null;
			else if(sharedPreferencesUtil.getLoginType(active)==sharedPreferencesUtil.PASSWORD){
				UserDbAdapter adapter = new UserDbAdapter(active);
				adapter.open();
				Cursor c = adapter.getAllNotes();
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					po = new UsersPo();
					int title = c.getColumnIndex("title");
					int email = c.getColumnIndex("email");
					int password = c.getColumnIndex("password");
							
					po.setPassword(c.getString(password));
					po.setUsername(c.getString(email));
					po.setTitle(c.getString(title));
					c.moveToNext();
				}
				c.close();
				adapter.closeclose();
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
		return po;
	}

}
