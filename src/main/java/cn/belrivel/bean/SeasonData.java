/*
 * Builds fixed lookup tables for the 24 solar terms, all keyed by the same three-digit strings
 * from "000" to "345" in steps of 15. getSeasonMap gives each key a SeasonBean holding the term's
 * name and a month and day. getIntroductionMap gives each key a description text. getMapList gives
 * each key an inner map from ingredient id string to display name, built by one private method per
 * key. A caller can read one key from a SeasonBean and use it in the other two tables; every call
 * builds new TreeMaps, and no state is kept between calls.
 */
package cn.belrivel.bean;

import java.util.TreeMap;

/**
 * 时令数据
 */
public class SeasonData {
    /**
     * 获取季节数据
     */
    public static TreeMap<String, SeasonBean> getSeasonMap(){
        // Keys are padded to three digits so the TreeMap's string order matches numeric order;
        // unpadded, "45" would sort after "105" because '4' is greater than '1'. Iteration
        // therefore starts at "000" (春分, March 21) and ends at "345" (惊蛰, March 6).
        TreeMap<String,SeasonBean> map = new TreeMap<>();
        //组装数据
        SeasonBean sb = new SeasonBean();
        // The longitude set here is read back through getLongitude as the map key, so each key
        // always equals its bean's own longitude field.
        sb.setLongitude("000");
        sb.setName("春分");
        // Month and day are fixed per term and do not depend on the year.
        sb.setMonth(3);
        sb.setDate(21);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("015");
        sb.setName("清明");
        sb.setMonth(4);
        sb.setDate(5);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("030");
        sb.setName("谷雨");
        sb.setMonth(4);
        sb.setDate(20);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("045");
        sb.setName("立夏");
        sb.setMonth(5);
        sb.setDate(5);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("060");
        sb.setName("小满");
        sb.setMonth(5);
        sb.setDate(21);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("075");
        sb.setName("芒种");
        sb.setMonth(6);
        sb.setDate(6);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("090");
        sb.setName("夏至");
        sb.setMonth(6);
        sb.setDate(21);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("105");
        sb.setName("小暑");
        sb.setMonth(7);
        sb.setDate(7);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("120");
        sb.setName("大暑");
        sb.setMonth(7);
        sb.setDate(23);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("135");
        sb.setName("立秋");
        sb.setMonth(8);
        sb.setDate(7);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("150");
        sb.setName("处暑");
        sb.setMonth(8);
        sb.setDate(23);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("165");
        sb.setName("白露");
        sb.setMonth(9);
        sb.setDate(7);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("180");
        sb.setName("秋分");
        sb.setMonth(9);
        sb.setDate(23);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("195");
        sb.setName("寒露");
        sb.setMonth(10);
        sb.setDate(8);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("210");
        sb.setName("霜降");
        sb.setMonth(10);
        sb.setDate(23);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("225");
        sb.setName("立冬");
        sb.setMonth(11);
        sb.setDate(7);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("240");
        sb.setName("小雪");
        sb.setMonth(11);
        sb.setDate(22);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("255");
        sb.setName("大雪");
        sb.setMonth(12);
        sb.setDate(7);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("270");
        sb.setName("冬至");
        sb.setMonth(12);
        sb.setDate(22);
        map.put(sb.getLongitude(), sb);

        // From "285" on the months wrap to January through March, so walking the map in key order
        // does not follow calendar order from January; it runs from 春分 through the year and ends
        // at 惊蛰 in March.
        sb = new SeasonBean();
        sb.setLongitude("285");
        sb.setName("小寒");
        sb.setMonth(1);
        sb.setDate(6);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("300");
        sb.setName("大寒");
        sb.setMonth(1);
        sb.setDate(20);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("315");
        sb.setName("立春");
        sb.setMonth(2);
        sb.setDate(4);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("330");
        sb.setName("雨水");
        sb.setMonth(2);
        sb.setDate(19);
        map.put(sb.getLongitude(), sb);

        sb = new SeasonBean();
        sb.setLongitude("345");
        sb.setName("惊蛰");
        sb.setMonth(3);
        sb.setDate(6);
        map.put(sb.getLongitude(), sb);

        return map;
    }

    /**
     * 获取季节对应的食材集合
     */
    public static TreeMap<String, TreeMap<String, String>> getMapList(){
        // The outer keys are the same 24 strings used by getSeasonMap and getIntroductionMap, so a
        // longitude read from a SeasonBean finds its ingredient map here; a key left out of this
        // list would make get return null for that term.
        TreeMap<String, TreeMap<String, String>> maps = new TreeMap<>();
        maps.put("000", getMap000());
        maps.put("015", getMap015());
        maps.put("030", getMap030());
        maps.put("045", getMap045());
        maps.put("060", getMap060());
        maps.put("075", getMap075());
        maps.put("090", getMap090());
        maps.put("105", getMap105());
        maps.put("120", getMap120());
        maps.put("135", getMap135());
        maps.put("150", getMap150());
        maps.put("165", getMap165());
        maps.put("180", getMap180());
        maps.put("195", getMap195());
        maps.put("210", getMap210());
        maps.put("225", getMap225());
        maps.put("240", getMap240());
        maps.put("255", getMap255());
        maps.put("270", getMap270());
        maps.put("285", getMap285());
        maps.put("300", getMap300());
        maps.put("315", getMap315());
        maps.put("330", getMap330());
        maps.put("345", getMap345());
        return maps;
    }

    /**
     * 获取季节描述数据
     */
    public static TreeMap<String,String> getIntroductionMap(){
        // The foods named in each text are written separately from the ingredient map with the
        // same key, so editing one list leaves the other unchanged.
        TreeMap<String,String> map = new TreeMap<>();
        map.put("000","春分，草木生长萌芽期，人体血液也处于旺盛时期，宜食清淡滋补脾胃的食物：红枣、豆芽、豆苗、韭菜。");
        map.put("015","清明，以养肝为主，“省酸增甘”，即吃些酸性食物养肝，甘类食物健脾。时令食材：菠菜、芥菜、红枣、山药");
        map.put("030","谷雨，春之末，最后养肝护肝之季。时令食材：菠菜、芹菜、香椿。");
        map.put("045","立夏，夏之始，体内丢失水分较多，脾胃消化功能较差，饮食以清淡为主，如：西红柿、冬瓜、西瓜、甜瓜、桃等。");
        map.put("060","小满，气候燥热，人体需蓄积精气和体力，宜用清凉滋润的食材来调理肺阴，如：海蜇、木瓜、百合、丝瓜、黄瓜。");
        map.put("075","芒种，盛夏时节将近，人体汗易外泄，耗气伤津之时，宜吃祛暑益气、生津止渴的食物。时令食材：桑葚。");
        map.put("090","夏至，顺应夏季阳盛于外的特点，注意保护阳气。消暑食材：海带、苦瓜、绿豆、枇杷。");
        map.put("105","小暑，进入三伏天，人体易心烦不安，疲倦乏力。此时养生原则为少动多静、饮食有节。最佳食材：黄鳝、蜜汁藕、绿豆芽。");
        map.put("120","大暑，全年温度最高，阳气最盛时节。出汗多，脾胃相对较差。食用姜蒜醋，能杀菌防病，健脾开胃。最佳时令食材：绿豆、黄瓜、西瓜、薏米。");
        map.put("135","立秋，秋老虎肆虐，人易疲倦、乏力。肺主秋，饮食切记“秋不食辛辣”。推荐食材：茭白、茄子、银耳、莲子、山药、红枣。");
        map.put("150","处暑，最明显的变化是早晚温差大，宜进食清热安神的食物，如：百合、莲子、黄鱼、海带、海蜇、豆类及奶类。");
        map.put("165","白露，典型的秋天气候，当心“秋燥”伤人，饮食宜“养心肝脾胃”，饮食上多吃辛润食物，如梨、百合、萝卜。");
        map.put("180","秋分，养生需注意维持“阴阳”平衡，以清凉甘润食物为主。如：鲜藕、荸荠、板栗、黑木耳。");
        map.put("195","寒露，阴气大盛，寒意渐生。在冬季进补之前，最好先“以通为补”，去除体内滋腻之积。推荐食材：山药、红薯、葡萄、红枣、桂圆。");
        map.put("210","霜降，谚语有“补冬不如补霜降”，饮食以保暖润燥、健脾养胃为主。推荐食材：梨、苹果、白果、白薯、山芋、山药、藕。");
        map.put("225","立冬，天地万物趋向休止，蛰伏过冬。此时强身健体重“收藏”，冬季主肾，吃黑色食物对养肾大有好处，如黑豆、黑米、海参、何首乌。");
        map.put("240","小雪，天气寒冷。人们喜吃热食，但过于麻辣的食物要少吃，会助长“内火”。 为防止“上火”，最佳食材：白萝卜、白菜、莴笋、生菜、苦菊。");
        map.put("255","大雪，养生宜增苦味忌咸味，补理肺胃。晚上睡前用热水泡脚，促血液运行。最佳时令食材：大白菜、大红萝卜缨、大葱。");
        map.put("270","冬至，“气始于冬至”，生命活动由盛转衰，由动转静。冬至饮食宜多样，多选用高钙食品。推荐饮食：牛羊肉、白萝卜、板栗、红薯、山药。");
        map.put("285","小寒，进入一年中最寒冷时段。食用温热性食物，可提高人体抗寒能力，补肾壮阳。推荐食材：鱼虾、羊肉、山楂、橘子。");
        map.put("300","大寒，一年中阴阳转换的重要时机。饮食性质要温热，可起到健脾暖胃、补肾的作用。最佳食材：牛羊肉、狗肉、蒜苗、白菜、白萝卜、虾。");
        map.put("315","立春，万物复苏，天气乍暖还寒。立春饮食应以“升补”为主。时令食材：春笋、春韭、芥菜、鳜鱼。");
        map.put("330","雨水，春雨贵如油，民谚说：“三月初三，荠菜当灵丹。”时令食材：豆苗、荠菜、春笋。");
        map.put("345","惊蛰，春雷始鸣，饮食起居应顺肝之性，以清肝降火食品为主。时令食材：菠菜、豆芽、芹菜。");
        return map;
    }


    /**
     * Inner map from ingredient id to display name. Ids are not padded, so the TreeMap sorts them
     * as strings; here iteration order is "149", "150", "159", "334", "340", "446". If an id were
     * put twice in one builder, the later name would silently replace the earlier one.
     */
    private static TreeMap<String,String> getMap000(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("340", "红枣");
        map.put("446", "蜂蜜");
        map.put("150", "绿豆芽");
        map.put("149", "黄豆芽");
        map.put("334", "豆苗");
        map.put("159", "韭菜");
        return map;
    }

    /**
     * String order puts "51" last: "166", "320", "340", "51", since '5' is greater than '3'. Code
     * that needs numeric id order must parse the keys itself.
     */
    private static TreeMap<String,String> getMap015(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("51", "菠菜");
        map.put("320", "芥菜");
        map.put("340", "红枣");
        map.put("166", "山药");
        return map;
    }

    private static TreeMap<String,String> getMap030(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("51", "菠菜");
        map.put("61", "芹菜");
        map.put("444", "香椿");
        map.put("166", "山药");
        return map;
    }

    private static TreeMap<String,String> getMap045(){
        TreeMap<String,String> map = new TreeMap<>();
        // The same id can carry a different name in another term's map: "53" is 西红柿 here and 番茄 in
        // getMap120, so a name should be taken from the map of the term being shown rather than
        // from whichever map was read first.
        map.put("53", "西红柿");
        map.put("447", "青椒");
        map.put("57", "冬瓜");
        map.put("203", "西瓜");
        map.put("381", "杨梅");
        map.put("448", "甜瓜");
        map.put("197", "桃");
        map.put("198", "梨");
        return map;
    }

    private static TreeMap<String,String> getMap060(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("260", "海蜇");
        map.put("185", "豇豆");
        map.put("72", "木瓜");
        map.put("449", "生姜");
        map.put("172", "百合");
        map.put("57", "冬瓜");
        map.put("178", "丝瓜");
        map.put("56", "黄瓜");
        return map;
    }

    private static TreeMap<String,String> getMap075(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("179", "苦瓜");
        map.put("56", "黄瓜");
        map.put("53", "西红柿");
        map.put("58", "茄子");
        map.put("61", "芹菜");
        map.put("157", "生菜");
        map.put("311", "芦笋");
        return map;
    }

    private static TreeMap<String,String> getMap090(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("85", "海带");
        map.put("179", "苦瓜");
        map.put("95", "绿豆");
        map.put("208", "葡萄");
        map.put("315", "枇杷");
        return map;
    }

    /**
     * Inner maps vary in size from three entries, here and in getMap330, to twelve in getMap150,
     * so callers should not assume a fixed number of ingredients per term.
     */
    private static TreeMap<String,String> getMap105(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("78", "黄鳝");
        map.put("165", "蜜汁藕");
        map.put("150", "绿豆芽");
        return map;
    }

    private static TreeMap<String,String> getMap120(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("392", "秋葵");
        map.put("95", "绿豆");
        map.put("172", "百合");
        map.put("56", "黄瓜");
        map.put("203", "西瓜");
        map.put("53", "番茄");
        map.put("450", "赤小豆");
        map.put("138", "薏米");
        return map;
    }

    private static TreeMap<String,String> getMap135(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("177", "南瓜");
        map.put("174", "茭白");
        map.put("58", "茄子");
        map.put("446", "蜂蜜");
        map.put("62", "银耳");
        map.put("105", "莲子");
        map.put("166", "山药");
        map.put("340", "红枣");
        return map;
    }

    /**
     * The twelve entries iterate in string order "101", "105", "11", "138", "172", "260", "264",
     * "446", "62", "74", "84", "85"; "11" falls between "105" and "138" because its second
     * character '1' is greater than '0' and less than '3'.
     */
    private static TreeMap<String,String> getMap150(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("62", "银耳");
        map.put("172", "百合");
        map.put("105", "莲子");
        map.put("446", "蜂蜜");
        map.put("74", "黄鱼");
        map.put("84", "干贝");
        map.put("85", "海带");
        map.put("260", "海蜇");
        map.put("138", "糯米");
        map.put("101", "芝麻");
        map.put("11", "豆类");
        map.put("264", "奶类");
        return map;
    }

    private static TreeMap<String,String> getMap165(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("198", "梨");
        map.put("172", "百合");
        map.put("210", "甘蔗");
        map.put("60", "萝卜");
        map.put("62", "银耳");
        map.put("213", "蜜枣");
        return map;
    }

    /**
     * Ids shared with other terms, such as "165", "173" and "104", let a caller match the same
     * ingredient across terms by key even where the names differ.
     */
    private static TreeMap<String,String> getMap180(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("165", "鲜藕");
        map.put("173", "荸荠");
        map.put("59", "胡萝卜");
        map.put("104", "板栗");
        map.put("152", "豆腐");
        map.put("64", "黑木耳");
        map.put("446", "蜂蜜");
        return map;
    }

    private static TreeMap<String,String> getMap195(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("60", "白萝卜");
        map.put("166", "山药");
        map.put("55", "土豆");
        map.put("169", "红薯");
        map.put("208", "葡萄");
        map.put("340", "红枣");
        map.put("364", "桂圆");
        map.put("37", "牛腩");
        return map;
    }

    private static TreeMap<String,String> getMap210(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("198", "梨");
        map.put("67", "苹果");
        map.put("102", "白果");
        map.put("54", "洋葱");
        map.put("451", "白薯");
        map.put("167", "山芋");
        map.put("166", "山药");
        map.put("165", "藕");
        map.put("173", "荸荠");
        return map;
    }

    /**
     * Four entries; this term and getMap015, getMap030 and getMap345 are the only inner maps of
     * that size.
     */
    private static TreeMap<String,String> getMap225(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("96", "黑豆");
        map.put("442", "黑米");
        map.put("87", "海参");
        map.put("452", "何首乌");
        return map;
    }

    private static TreeMap<String,String> getMap240(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("60", "白萝卜");
        map.put("155", "白菜");
        map.put("61", "芹菜");
        map.put("323", "莴笋");
        map.put("157", "生菜");
        map.put("357", "苦菊");
        map.put("200", "橙子");
        map.put("196", "橘子");
        return map;
    }

    /**
     * "155" is named 大白菜 here but 白菜 in getMap240 and getMap300, another case where the display
     * name depends on which term's map is read.
     */
    private static TreeMap<String,String> getMap255(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("374", "羊肉");
        map.put("8", "牛肉");
        map.put("10", "鸡肉");
        map.put("111", "墨鱼");
        map.put("246", "章鱼");
        map.put("437", "枸杞");
        map.put("155", "大白菜");
        map.put("453", "大葱");
        return map;
    }

    private static TreeMap<String,String> getMap270(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("374", "羊肉");
        map.put("8", "牛肉");
        map.put("60", "白萝卜");
        map.put("63", "香菇");
        map.put("54", "洋葱");
        map.put("104", "板栗");
        map.put("169", "红薯");
        map.put("166", "山药");
        return map;
    }

    /**
     * 海水鱼 and 淡水鱼 have separate ids "302" and "301"; sorted as strings this map iterates "162",
     * "196", "206", "301", "302", "374", "80".
     */
    private static TreeMap<String,String> getMap285(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("302", "海水鱼");
        map.put("301", "淡水鱼");
        map.put("80", "虾");
        map.put("374", "羊肉");
        map.put("162", "西兰花");
        map.put("206", "山楂");
        map.put("196", "橘子");
        return map;
    }

    /**
     * Eleven entries; the string order ends "60", "73", "8", "80", where "8" comes before "80"
     * because a key that is a prefix of another sorts first.
     */
    private static TreeMap<String,String> getMap300(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("374", "羊肉");
        map.put("8", "牛肉");
        map.put("318", "蒜苗");
        map.put("398", "韭黄");
        map.put("155", "白菜");
        map.put("60", "白萝卜");
        map.put("73", "鳜鱼");
        map.put("80", "虾");
        map.put("202", "猕猴桃");
        map.put("354", "柚子");
        map.put("198", "梨");
        return map;
    }

    private static TreeMap<String,String> getMap315(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("171", "春笋");
        map.put("159", "春韭");
        map.put("320", "芥菜");
        map.put("444", "香椿");
        map.put("73", "鳜鱼");
        return map;
    }

    private static TreeMap<String,String> getMap330(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("334", "豆苗");
        map.put("406", "荠菜");
        map.put("171", "春笋");
        return map;
    }

    /**
     * Ids "150" and "149" also appear in getMap000, and "51" and "61" in getMap030, so these terms
     * share ingredient entries by id.
     */
    private static TreeMap<String,String> getMap345(){
        TreeMap<String,String> map = new TreeMap<>();
        map.put("51", "菠菜");
        map.put("150", "绿豆芽");
        map.put("149", "黄豆芽");
        map.put("61", "芹菜");
    // A new map is returned on each call, so a caller may change it without affecting what a later
    // call to getMapList returns.
    return map;
}
}
