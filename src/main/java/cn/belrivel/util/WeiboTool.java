/*
 * Prefetches, for a batch of feed posts, the objects each post points to, and caches them in three
 * caller-owned maps keyed by id: recipes in hashMap, referenced posts in weiboMap, and shared
 * collections in collectionMap. Each lookup goes through Api calls made in sequence inside the
 * loop.
 */
package cn.belrivel.util;

import android.content.Context;

import cn.belrivel.http.Api;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.WeiboPo;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiboTool {
	/**
	 * 
	 * 方法说明：把转发的菜谱转为ContentBean存在map里面id-ContentBean
	 */
	public static void  dealWeiboRecipe(ArrayList<WeiboPo> data,HashMap<String, ContentBean> hashMap,HashMap<String, WeiboPo> weiboMap,HashMap<String, CollectionSharePo> collectionMap,Context context) {
		Api api=new Api();
		for(WeiboPo weiboPo:data){
			// Only the first id in the comma-separated list is used. An id of one char or fewer is
			// skipped, and an id already in hashMap is not fetched again.
			if(weiboPo.getList()!=null&&weiboPo.getList().trim().length()>0){
				String []ids=weiboPo.getList().split(",");
				if(ids!=null&&ids.length>0){
					if(ids[0].length()>1){
						if(!hashMap.containsKey(ids[0])){
							ContentBean contentBean=api.getViewContent(ids[0],context,false);
							if(contentBean!=null){
								hashMap.put(ids[0], contentBean);
							}
						}
					}
				}
			}
			// Referenced posts are fetched without a containsKey check, so a repeated mid is
			// fetched again and overwritten. A null result is not stored.
			if(weiboPo.getMid()!=null&&weiboPo.getMid().trim().length()>0){
				WeiboPo wPo=api.selectWeiboById(weiboPo.getMid());
				if(wPo!=null){
					weiboMap.put(weiboPo.getMid(), wPo);
				}
			}
			if(weiboPo.getCollectionid()!=null&&weiboPo.getCollectionid().trim().length()>0){
				// The collection JSON is parsed, and the recipes it lists are cached into the same
				// hashMap as forwarded recipes.
				String line=api.getCollectionSharePoById(weiboPo.getCollectionid());
				CollectionSharePo cpo=JsonToObject.jsonToCollectionSharePo(line);
				if(cpo!=null){
					collectionMap.put(weiboPo.getCollectionid(), cpo);
					if(cpo.getRecipeididlist()!=null&&cpo.getRecipeididlist().trim().length()>0){
						String []ids=cpo.getRecipeididlist().split(",");
						if(ids!=null&&ids.length>0){
							// At most the first five recipe ids are fetched. Seven ids give min =
							// 5, and three give min = 3.
							int min=0;
							if(ids.length>5){
								min=5;
							}else{
								min=ids.length;
							}
							for(int i=0;i<min;i++){
								if(ids[i].length()>1){
									if(!hashMap.containsKey(ids[i])){
										ContentBean contentBean=api.getViewContent(ids[i],context,false);
										if(contentBean!=null){
											hashMap.put(ids[i], contentBean);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
