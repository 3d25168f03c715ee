/*
 * Finds the season longitude that applies to today's date from the shared season map. An exact
 * month and day match wins. Otherwise the result is the latest season that starts on or before
 * today, taken from this month or, if today comes before this month's first season, from the
 * previous month (January falls back to December). The lookup expects at least one season in the
 * current month.
 */
package cn.belrivel.util;

import cn.belrivel.bean.SeasonBean;
import cn.belrivel.bean.SeasonData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class ChooseSeasonTool {

    private TreeMap<String, SeasonBean> seasonMap = SeasonData.getSeasonMap();

    
    public ChooseSeasonTool() {
    }
    
    public String chooseSeasonLongitude(){
        Calendar ca = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 as the season beans use.
        int month = ca.get(Calendar.MONTH);
        month = month + 1;
        int date = ca.get(Calendar.DATE);
        //同属于一个月的季节
        ArrayList<SeasonBean> sameMonthList = getSameMonth(month);
        for(SeasonBean sb : sameMonthList){
            if(sb.getDate() == date){
                return sb.getLongitude();
            }
        }
        //如果没有对应的季节，则进行判断
        String todaySeasonLongitude = null;
        //这个月份中日期最早的季节
        SeasonBean floorSeason = floorSeason(sameMonthList);
        // With seasons on the 5th and 20th, day 3 uses the previous month's latest season, day 10
        // uses the 5th and day 25 uses the 20th.
        if(date < floorSeason.getDate()){//小于的话，取上一个月份中最靠近的上限
            int previous;
            if(month != 1){
                previous = month - 1;
            }else{
                previous = 12;
            }
            ArrayList<SeasonBean> previousSeasonList = getSameMonth(previous);
            SeasonBean previousCeilingSeason = ceilingSeason(previousSeasonList);
            todaySeasonLongitude = previousCeilingSeason.getLongitude();
        }else{//大于的话，再判断一下此月中是否有比这个还要大的季节
            SeasonBean ceilingSeason = ceilingSeason(sameMonthList);
            if(date > ceilingSeason.getDate()){
                todaySeasonLongitude = ceilingSeason.getLongitude();
            }else{
                todaySeasonLongitude = floorSeason.getLongitude();
            }
        }
        return todaySeasonLongitude;
    }
    
    /**
     * Scans every entry of the map, which is keyed by longitude, and keeps those whose month
     * matches.
     */
    private ArrayList<SeasonBean> getSameMonth(int month){
        ArrayList<SeasonBean> list = new ArrayList<SeasonBean>();
        Set<String> set = seasonMap.keySet();
        Iterator<String> It = set.iterator();
        while(It.hasNext()){
            String longitude = It.next();
            SeasonBean sb = seasonMap.get(longitude);
            if(sb.getMonth() == month){
                list.add(sb);
            }
        }
        return list;
    }
    
    /**
     * Returns the season with the latest day in the list, or null for a null or empty list. On
     * equal days the earlier one in the list wins.
     */
    private SeasonBean ceilingSeason(ArrayList<SeasonBean> list){//上限
        SeasonBean temp = null;
        SeasonBean stand = null;
        if(null == list || list.size() == 0){
            return null;
        }
        if(list.size() == 1){
            return list.get(0);
        }
        stand = list.get(0);
        for(int i = 1;i < list.size();i++){
            temp = list.get(i);
            if(temp.getDate() > stand.getDate()){
                stand = temp;
            }
        }
        return stand;
    }
    
    /**
     * Returns the season with the earliest day in the list, or null for a null or empty list. On
     * equal days the earlier one in the list wins.
     */
    private SeasonBean floorSeason(ArrayList<SeasonBean> list){//下限
        SeasonBean temp = null;
        SeasonBean stand = null;
        if(null == list || list.size() == 0){
            return null;
        }
        if(list.size() == 1){
            return list.get(0);
        }
        stand = list.get(0);
        for(int i = 1;i < list.size();i++){
            temp = list.get(i);
            if(temp.getDate() < stand.getDate()){
                stand = temp;
            }
        }
        return stand;
    }
}
