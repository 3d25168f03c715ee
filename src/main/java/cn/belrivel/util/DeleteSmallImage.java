/*
 * Deletes temporary images and then renames files through FileTool, printing and swallowing any
 * exception.
 */
package cn.belrivel.util;

/**
 * 删除小图片
 */
public class DeleteSmallImage {
	public void delete(){
		try {
			FileTool ft=new FileTool();
			ft.deleteTemp();
			ft.reName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
