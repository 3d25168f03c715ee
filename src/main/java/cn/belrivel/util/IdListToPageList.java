/*
 * Pages a JSON list of ids into comma-joined strings of ten ids per page.
 */
package cn.belrivel.util;

import java.util.ArrayList;
import java.util.List;

public class IdListToPageList {
	private List<String> idList = new ArrayList<String>();
	
	private String line;
	
	public IdListToPageList(String line){
		this.line = line;
	}

	public List<String> getIdList() {
		return idList;
	}

	/**
	 * 获得列表的某一页的内容
	 * @param page 请求第几页
	 */
	public String getPageListByPage(int page){
		String idStr = "";
		try{
			// Only page 0 parses the JSON; asking for a later page first finds an empty list and
			// returns "".
			if(page == 0){
				idList = JsonToObject.jsonToStringList(line);
			}
			// With 23 ids, page 1 takes indices 10 to 19 here, and page 2 falls to the else branch
			// for 20 to 22.
			if((page+1)*10 < idList.size()){
				for(int i=page*10; i<(page+1)*10; i++){
					String id = idList.get(i);
					idStr += id + ",";
				} 
			}else{
				for(int i=page*10; i<idList.size(); i++){
					String id = idList.get(i);
					idStr += id + ",";
				}
			}
			if(idStr.length()>0 && idStr.charAt(idStr.length()-1)==','){
				idStr = idStr.substring(0, idStr.length()-1);
			}
		}catch(Exception e){
			idStr = "";
		}
		return idStr;
	}
}
