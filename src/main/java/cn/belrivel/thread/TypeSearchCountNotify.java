/*
 * Appends the search count to the title in textView1 inside parentheses, so "Soup" and "42" give
 * "Soup(42)". Each run appends again, and a null count shows as "(null)".
 */
package cn.belrivel.thread;

import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.BelrivelActivity;

public class TypeSearchCountNotify implements Runnable{
    private BelrivelActivity active;
    private String line;
    
    public TypeSearchCountNotify(String line,BelrivelActivity active){
	this.line=line;
	this.active=active;
    }
	
    public void run(){
	TextView textView1=(TextView)active.findViewById(R.id.textView1);
	String title=textView1.getText().toString();
	title=title+"("+line+")";
	textView1.setText(title);
    }
    
}
