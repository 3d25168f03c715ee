/*
 * Single-method callback that receives an image id string.
 */
package cn.belrivel.util;

/**
 * 上传图片的自定义监听接口
 */
public interface ImageUploadInterface {
	public void setImageid(String imageid);
}
