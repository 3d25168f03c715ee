/*
 * Supplies recipe category data as JSON text, preferring text cached in a local database and
 * falling back to JSON tables built into this class. The constructor creates an IndexDbAdapter
 * from the given Activity and fills a TreeMap that maps category id strings to those built-in
 * tables. getAllTagsList parses the parent table through initTagsType and reads each category's
 * text from the database or the map, in that table's order. getType does the same for one id and
 * also starts a background thread that fetches fresh text through Api and stores it in the
 * database, so a later call sees the new text. Every read opens the adapter first and closes it in
 * a finally block.
 */
package cn.belrivel.util;

import android.app.Activity;

import cn.belrivel.http.Api;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.data.IndexDbAdapter;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own IndexDbAdapter and TreeMap; the JSON tables are plain public
 * instance strings. All JSON here uses single quotes, which org.json's parser accepts. Every
 * object has the keys id, name, ord, tagid, typeid and typename; ord is a bare number and the
 * others are quoted strings. In the parent table each of the 45 entries has an empty name and
 * equal ord, tagid and typeid. The entries are not sorted by ord (10, 414, 31, ...), and that
 * listed order is the order getAllTagsList returns.
 */
public class TypeUtil {
	/**
	 * 类型数据表
	 * 用于获取菜谱中的分类
	 * type_XXX
	 * type为固定字段，XXX代表大分类的id值
	 */
	public String selectParentTagsType = "{'list':[{'id':'291','name':'','ord':10,'tagid':'10','typeid':'10','typename':'\u9e21'},{'id':'776','name':'','ord':414,'tagid':'414','typeid':'414','typename':'\u9e2d'},{'id':'310','name':'','ord':31,'tagid':'31','typeid':'31','typename':'\u86cb'},{'id':'587','name':'','ord':80,'tagid':'80','typeid':'80','typename':'\u867e'},{'id':'916','name':'','ord':82,'tagid':'82','typeid':'82','typename':'\u87f9'},{'id':'299','name':'','ord':18,'tagid':'18','typeid':'18','typename':'\u732a\u8089'},{'id':'290','name':'','ord':8,'tagid':'8','typeid':'8','typename':'\u725b\u8089'},{'id':'748','name':'','ord':11,'tagid':'11','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'750','name':'','ord':13,'tagid':'13','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'752','name':'','ord':15,'tagid':'15','typeid':'15','typename':'\u7f8a'},{'id':'755','name':'','ord':19,'tagid':'19','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'756','name':'','ord':21,'tagid':'21','typeid':'21','typename':'\u70b9\u5fc3'},{'id':'757','name':'','ord':22,'tagid':'22','typeid':'22','typename':'\u65e9\u9910'},{'id':'758','name':'','ord':23,'tagid':'23','typeid':'23','typename':'\u7ca5'},{'id':'759','name':'','ord':24,'tagid':'24','typeid':'24','typename':'\u751c\u54c1'},{'id':'760','name':'','ord':25,'tagid':'25','typeid':'25','typename':'\u996e\u6599'},{'id':'761','name':'','ord':27,'tagid':'27','typeid':'27','typename':'\u6c99\u62c9'},{'id':'762','name':'','ord':28,'tagid':'28','typeid':'28','typename':'\u6c64\u7fb9'},{'id':'763','name':'','ord':29,'tagid':'29','typeid':'29','typename':'\u51c9\u83dc'},{'id':'764','name':'','ord':30,'tagid':'30','typeid':'30','typename':'\u4e3b\u98df'},{'id':'811','name':'','ord':133,'tagid':'133','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'369','name':'','ord':154,'tagid':'154','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'380','name':'','ord':164,'tagid':'164','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'395','name':'','ord':176,'tagid':'176','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'858','name':'','ord':183,'tagid':'183','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'958','name':'','ord':423,'tagid':'423','typeid':'423','typename':'\u836f\u6750'},{'id':'413','name':'','ord':189,'tagid':'189','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'890','name':'','ord':215,'tagid':'215','typeid':'215','typename':'\u575a\u679c'},{'id':'773','name':'','ord':264,'tagid':'264','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'868','name':'','ord':287,'tagid':'287','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'954','name':'','ord':296,'tagid':'296','typeid':'296','typename':'\u7d20\u98df'},{'id':'584','name':'','ord':301,'tagid':'301','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'586','name':'','ord':302,'tagid':'302','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'770','name':'','ord':399,'tagid':'399','typeid':'399','typename':'\u65b0\u624b\u83dc\u8c31'},{'id':'771','name':'','ord':407,'tagid':'407','typeid':'407','typename':'\u5feb\u624b\u83dc'},{'id':'772','name':'','ord':411,'tagid':'411','typeid':'411','typename':'\u81ea\u5236\u98df\u6750'},{'id':'766','name':'','ord':412,'tagid':'412','typeid':'412','typename':'\u836f\u81b3'},{'id':'957','name':'','ord':422,'tagid':'422','typeid':'422','typename':'\u8c03\u6599'},{'id':'743','name':'','ord':1,'tagid':'1','typeid':'1','typename':'\u5b55\u5987'},{'id':'744','name':'','ord':2,'tagid':'2','typeid':'2','typename':'\u4ea7\u5987'},{'id':'745','name':'','ord':3,'tagid':'3','typeid':'3','typename':'\u7626\u8eab'},{'id':'746','name':'','ord':4,'tagid':'4','typeid':'4','typename':'\u7f8e\u5bb9'},{'id':'753','name':'','ord':16,'tagid':'16','typeid':'16','typename':'\u5fae\u6ce2\u83dc'},{'id':'754','name':'','ord':17,'tagid':'17','typeid':'17','typename':'\u9762\u98df'},{'id':'747','name':'','ord':7,'tagid':'7','typeid':'7','typename':'\u5e7c\u513f'}]}";
	/**
	 * Single-entry table: its only element is the parent itself, with tagid and typeid equal to
	 * the field's numeric suffix and to the key initMap files it under ("1"). Unlike the parent
	 * table, name is filled in and equals typename. type_2 to type_7 and the other one-entry
	 * tables below have the same shape.
	 */
	public String type_1 = "{'list':[{'id':'743','name':'\u5b55\u5987','ord':1,'tagid':'1','typeid':'1','typename':'\u5b55\u5987'}]}";
	public String type_2 = "{'list':[{'id':'744','name':'\u4ea7\u5987','ord':2,'tagid':'2','typeid':'2','typename':'\u4ea7\u5987'}]}";
	public String type_3 = "{'list':[{'id':'745','name':'\u7626\u8eab','ord':3,'tagid':'3','typeid':'3','typename':'\u7626\u8eab'}]}";
	public String type_4 = "{'list':[{'id':'746','name':'\u7f8e\u5bb9','ord':4,'tagid':'4','typeid':'4','typename':'\u7f8e\u5bb9'}]}";
	public String type_7 = "{'list':[{'id':'747','name':'\u5e7c\u513f','ord':7,'tagid':'7','typeid':'7','typename':'\u5e7c\u513f'}]}";
	/**
	 * Multi-entry table: element 0 is the parent (tagid 8), and each later element is a child
	 * whose typeid and ord stay 8 while its tagid is its own. Child tagids are not in sequence
	 * (224, 225, 226, then 38), so no tagid range marks one parent's children. Element 0's
	 * typename differs from the typename its children carry, so grouping by typename would split
	 * it from them, while grouping by typeid keeps all 12 entries together.
	 */
	public String type_8 = "{'list':[{'id':'290','name':'\u725b','ord':8,'tagid':'8','typeid':'8','typename':'\u725b\u8089'},{'id':'466','name':'\u725b\u91cc\u810a\u8089','ord':8,'tagid':'224','typeid':'8','typename':'\u725b'},{'id':'467','name':'\u725b\u6392','ord':8,'tagid':'225','typeid':'8','typename':'\u725b'},{'id':'468','name':'\u725b\u767e\u53f6','ord':8,'tagid':'226','typeid':'8','typename':'\u725b'},{'id':'539','name':'\u80a5\u725b\u7247','ord':8,'tagid':'38','typeid':'8','typename':'\u725b'},{'id':'558','name':'\u725b\u809a','ord':8,'tagid':'277','typeid':'8','typename':'\u725b'},{'id':'559','name':'\u725b\u7b4b','ord':8,'tagid':'278','typeid':'8','typename':'\u725b'},{'id':'560','name':'\u725b\u9aa8','ord':8,'tagid':'279','typeid':'8','typename':'\u725b'},{'id':'561','name':'\u725b\u8171\u5b50','ord':8,'tagid':'280','typeid':'8','typename':'\u725b'},{'id':'562','name':'\u725b\u5c3e','ord':8,'tagid':'281','typeid':'8','typename':'\u725b'},{'id':'565','name':'\u725b\u8169','ord':8,'tagid':'37','typeid':'8','typename':'\u725b'},{'id':'684','name':'\u725b\u9716','ord':8,'tagid':'356','typeid':'8','typename':'\u725b'}]}";
	/**
	 * Eight entries: the parent with tagid 10, then seven children with typeid 10. Tagid 10 is
	 * also the first entry of selectParentTagsType, so this table's text, or the cached text that
	 * replaces it, becomes element 0 of getAllTagsList.
	 */
	public String type_10 = "{'list':[{'id':'291','name':'\u9e21','ord':10,'tagid':'10','typeid':'10','typename':'\u9e21'},{'id':'471','name':'\u9e21\u817f','ord':10,'tagid':'229','typeid':'10','typename':'\u9e21'},{'id':'472','name':'\u9e21\u7fc5','ord':10,'tagid':'41','typeid':'10','typename':'\u9e21'},{'id':'473','name':'\u9e21\u722a','ord':10,'tagid':'40','typeid':'10','typename':'\u9e21'},{'id':'474','name':'\u9e21\u80f8','ord':10,'tagid':'230','typeid':'10','typename':'\u9e21'},{'id':'475','name':'\u9e21\u80d7','ord':10,'tagid':'231','typeid':'10','typename':'\u9e21'},{'id':'656','name':'\u9e21\u5fc3','ord':10,'tagid':'332','typeid':'10','typename':'\u9e21'},{'id':'657','name':'\u9e21\u809d','ord':10,'tagid':'333','typeid':'10','typename':'\u9e21'}]}";
	/**
	 * Here every entry, the parent included, carries the same typename, unlike type_8. The 25
	 * entries run in ascending id order from 748 to 987, while their tagids jump between 50 and
	 * 450.
	 */
	public String type_11 = "{'list':[{'id':'748','name':'\u8c46\u7c7b\u53ca\u5236\u54c1','ord':11,'tagid':'11','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'839','name':'\u8c4c\u8c46','ord':11,'tagid':'50','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'840','name':'\u9ec4\u8c46','ord':11,'tagid':'94','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'841','name':'\u7eff\u8c46','ord':11,'tagid':'95','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'842','name':'\u9ed1\u8c46','ord':11,'tagid':'96','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'843','name':'\u7ea2\u8c46','ord':11,'tagid':'97','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'844','name':'\u9ec4\u8c46\u82bd','ord':11,'tagid':'149','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'845','name':'\u7eff\u8c46\u82bd','ord':11,'tagid':'150','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'846','name':'\u8c46\u8150\u5e72','ord':11,'tagid':'151','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'847','name':'\u8c46\u8150','ord':11,'tagid':'152','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'848','name':'\u8c46\u76ae','ord':11,'tagid':'153','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'849','name':'\u6bdb\u8c46','ord':11,'tagid':'184','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'850','name':'\u5317\u8c46\u8150','ord':11,'tagid':'270','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'851','name':'\u5357\u8c46\u8150','ord':11,'tagid':'271','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'852','name':'\u6cb9\u8c46\u8150','ord':11,'tagid':'273','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'853','name':'\u65e5\u672c\u8c46\u8150','ord':11,'tagid':'274','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'854','name':'\u8c46\u6d46','ord':11,'tagid':'275','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'856','name':'\u5e72\u8c4c\u8c46','ord':11,'tagid':'366','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'857','name':'\u9e70\u5634\u8c46','ord':11,'tagid':'388','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'907','name':'\u8150\u7af9','ord':11,'tagid':'272','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'908','name':'\u5343\u5f20','ord':11,'tagid':'276','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'915','name':'\u7d20\u9e21','ord':11,'tagid':'148','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'938','name':'\u718f\u5e72','ord':11,'tagid':'409','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'976','name':'\u8001\u8c46\u8150','ord':11,'tagid':'441','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'},{'id':'987','name':'\u8d64\u5c0f\u8c46','ord':11,'tagid':'450','typeid':'11','typename':'\u8c46\u7c7b\u53ca\u5236\u54c1'}]}";
	/**
	 * Forty entries under typeid 13. Child ids 784 to 810 are consecutive, but their tagids are
	 * not (67 to 72, then 196 and up, then 315, 316, 364 ...), so position in the list tells
	 * nothing about tagid.
	 */
	public String type_13 = "{'list':[{'id':'750','name':'\u9c9c\u679c\u53ca\u5e72\u679c','ord':13,'tagid':'13','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'784','name':'\u82f9\u679c','ord':13,'tagid':'67','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'785','name':'\u8349\u8393','ord':13,'tagid':'68','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'786','name':'\u83e0\u841d','ord':13,'tagid':'69','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'787','name':'\u6a31\u6843','ord':13,'tagid':'70','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'788','name':'\u67e0\u6aac','ord':13,'tagid':'71','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'789','name':'\u6728\u74dc','ord':13,'tagid':'72','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'790','name':'\u6a58\u5b50','ord':13,'tagid':'196','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'791','name':'\u6843','ord':13,'tagid':'197','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'792','name':'\u68a8','ord':13,'tagid':'198','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'793','name':'\u67d1','ord':13,'tagid':'199','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'794','name':'\u6a59','ord':13,'tagid':'200','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'795','name':'\u9999\u8549','ord':13,'tagid':'201','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'796','name':'\u7315\u7334\u6843','ord':13,'tagid':'202','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'797','name':'\u897f\u74dc','ord':13,'tagid':'203','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'798','name':'\u9f99\u773c','ord':13,'tagid':'204','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'799','name':'\u8292\u679c','ord':13,'tagid':'205','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'800','name':'\u5c71\u6942','ord':13,'tagid':'206','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'801','name':'\u8461\u8404','ord':13,'tagid':'208','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'802','name':'\u67ff','ord':13,'tagid':'209','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'803','name':'\u7518\u8517','ord':13,'tagid':'210','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'804','name':'\u6787\u6777','ord':13,'tagid':'315','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'805','name':'\u91d1\u6854','ord':13,'tagid':'316','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'806','name':'\u6842\u5706','ord':13,'tagid':'364','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'807','name':'\u706b\u9f99\u679c','ord':13,'tagid':'367','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'808','name':'\u51e4\u68a8','ord':13,'tagid':'368','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'809','name':'\u6768\u6885','ord':13,'tagid':'381','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'810','name':'\u8354\u679d','ord':13,'tagid':'383','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'930','name':'\u9c9c\u67a3','ord':13,'tagid':'207','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'931','name':'\u871c\u67a3','ord':13,'tagid':'213','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'932','name':'\u67ff\u997c','ord':13,'tagid':'214','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'933','name':'\u7ea2\u67a3','ord':13,'tagid':'340','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'940','name':'\u8461\u8404\u5e72','ord':13,'tagid':'211','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'941','name':'\u67da\u5b50','ord':13,'tagid':'354','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'942','name':'\u77f3\u69b4','ord':13,'tagid':'403','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'943','name':'\u69b4\u83b2','ord':13,'tagid':'404','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'948','name':'\u725b\u6cb9\u679c','ord':13,'tagid':'397','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'985','name':'\u751c\u74dc','ord':13,'tagid':'448','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'991','name':'\u9ed1\u8393','ord':13,'tagid':'454','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'},{'id':'992','name':'\u84dd\u8393','ord':13,'tagid':'455','typeid':'13','typename':'\u9c9c\u679c\u53ca\u5e72\u679c'}]}";
	/**
	 * Seven entries: parent tagid 15, then six children whose typeid and ord are 15.
	 */
	public String type_15 = "{'list':[{'id':'752','name':'\u7f8a','ord':15,'tagid':'15','typeid':'15','typename':'\u7f8a'},{'id':'775','name':'\u7f8a\u6392','ord':15,'tagid':'39','typeid':'15','typename':'\u7f8a'},{'id':'834','name':'\u7f8a\u874e\u5b50','ord':15,'tagid':'227','typeid':'15','typename':'\u7f8a'},{'id':'835','name':'\u7f8a\u809a','ord':15,'tagid':'228','typeid':'15','typename':'\u7f8a'},{'id':'836','name':'\u7f8a\u5976','ord':15,'tagid':'266','typeid':'15','typename':'\u7f8a'},{'id':'837','name':'\u7f8a\u817f','ord':15,'tagid':'358','typeid':'15','typename':'\u7f8a'},{'id':'838','name':'\u7f8a\u8089','ord':15,'tagid':'374','typeid':'15','typename':'\u7f8a'}]}";
	public String type_16 = "{'list':[{'id':'753','name':'\u5fae\u6ce2\u83dc','ord':16,'tagid':'16','typeid':'16','typename':'\u5fae\u6ce2\u83dc'}]}";
	public String type_17 = "{'list':[{'id':'754','name':'\u9762\u98df','ord':17,'tagid':'17','typeid':'17','typename':'\u9762\u98df'}]}";
	/**
	 * Thirty-four entries with typeid 18. Element 0's name differs from its typename, and from id
	 * 551 onward the children switch to a different typename from the earlier entries. Only typeid
	 * stays the same across the whole table.
	 */
	public String type_18 = "{'list':[{'id':'299','name':'\u732a','ord':18,'tagid':'18','typeid':'18','typename':'\u732a\u8089'},{'id':'312','name':'\u91cc\u810a\u8089','ord':18,'tagid':'112','typeid':'18','typename':'\u732a\u8089'},{'id':'313','name':'\u7626\u8089','ord':18,'tagid':'113','typeid':'18','typename':'\u732a\u8089'},{'id':'314','name':'\u732a\u809d','ord':18,'tagid':'114','typeid':'18','typename':'\u732a\u8089'},{'id':'315','name':'\u732a\u809a','ord':18,'tagid':'115','typeid':'18','typename':'\u732a\u8089'},{'id':'316','name':'\u80a5\u80a0','ord':18,'tagid':'116','typeid':'18','typename':'\u732a\u8089'},{'id':'317','name':'\u732a\u8840','ord':18,'tagid':'117','typeid':'18','typename':'\u732a\u8089'},{'id':'318','name':'\u732a\u76ae','ord':18,'tagid':'118','typeid':'18','typename':'\u732a\u8089'},{'id':'319','name':'\u732a\u8170','ord':18,'tagid':'119','typeid':'18','typename':'\u732a\u8089'},{'id':'320','name':'\u732a\u5fc3','ord':18,'tagid':'120','typeid':'18','typename':'\u732a\u8089'},{'id':'321','name':'\u732a\u9f99\u9aa8','ord':18,'tagid':'121','typeid':'18','typename':'\u732a\u8089'},{'id':'322','name':'\u68d2\u9aa8','ord':18,'tagid':'122','typeid':'18','typename':'\u732a\u8089'},{'id':'323','name':'\u8154\u9aa8','ord':18,'tagid':'123','typeid':'18','typename':'\u732a\u8089'},{'id':'324','name':'\u732a\u8e44\u7b4b','ord':18,'tagid':'124','typeid':'18','typename':'\u732a\u8089'},{'id':'325','name':'\u732a\u6247\u9aa8','ord':18,'tagid':'125','typeid':'18','typename':'\u732a\u8089'},{'id':'326','name':'\u732a\u8033\u6735','ord':18,'tagid':'126','typeid':'18','typename':'\u732a\u8089'},{'id':'327','name':'\u54b8\u8089','ord':18,'tagid':'127','typeid':'18','typename':'\u732a\u8089'},{'id':'328','name':'\u718f\u8089','ord':18,'tagid':'128','typeid':'18','typename':'\u732a\u8089'},{'id':'329','name':'\u814a\u8089','ord':18,'tagid':'129','typeid':'18','typename':'\u732a\u8089'},{'id':'330','name':'\u706b\u817f','ord':18,'tagid':'130','typeid':'18','typename':'\u732a\u8089'},{'id':'331','name':'\u814a\u80a0','ord':18,'tagid':'131','typeid':'18','typename':'\u732a\u8089'},{'id':'332','name':'\u57f9\u6839','ord':18,'tagid':'132','typeid':'18','typename':'\u732a\u8089'},{'id':'335','name':'\u6392\u9aa8','ord':18,'tagid':'33','typeid':'18','typename':'\u732a\u8089'},{'id':'336','name':'\u732a\u9aa8','ord':18,'tagid':'34','typeid':'18','typename':'\u732a\u8089'},{'id':'337','name':'\u732a\u8e44','ord':18,'tagid':'35','typeid':'18','typename':'\u732a\u8089'},{'id':'551','name':'\u4e94\u82b1\u8089','ord':18,'tagid':'36','typeid':'18','typename':'\u732a'},{'id':'670','name':'\u8089\u677e','ord':18,'tagid':'344','typeid':'18','typename':'\u732a'},{'id':'683','name':'\u8089\u672b','ord':18,'tagid':'355','typeid':'18','typename':'\u732a'},{'id':'711','name':'\u5348\u9910\u8089','ord':18,'tagid':'382','typeid':'18','typename':'\u732a'},{'id':'737','name':'\u6885\u82b1\u8089','ord':18,'tagid':'408','typeid':'18','typename':'\u732a'},{'id':'739','name':'\u732a\u5c3e','ord':18,'tagid':'410','typeid':'18','typename':'\u732a'},{'id':'953','name':'\u732a\u820c','ord':18,'tagid':'417','typeid':'18','typename':'\u732a'},{'id':'971','name':'\u9999\u80a0','ord':18,'tagid':'436','typeid':'18','typename':'\u732a'}]}";
	/**
	 * Ten entries: parent tagid 19 followed by nine children; ids 921 to 928 are consecutive and
	 * then 944 closes the list.
	 */
	public String type_19 = "{'list':[{'id':'755','name':'\u8d1d\u7c7b','ord':19,'tagid':'19','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'921','name':'\u6587\u86e4','ord':19,'tagid':'83','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'922','name':'\u5e72\u8d1d','ord':19,'tagid':'84','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'923','name':'\u6247\u8d1d','ord':19,'tagid':'256','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'924','name':'\u9c8d\u9c7c','ord':19,'tagid':'257','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'925','name':'\u7261\u86ce','ord':19,'tagid':'258','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'926','name':'\u87ba\u86f3','ord':19,'tagid':'259','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'927','name':'\u9c9c\u8d1d','ord':19,'tagid':'338','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'928','name':'\u86cf\u5b50','ord':19,'tagid':'380','typeid':'19','typename':'\u8d1d\u7c7b'},{'id':'944','name':'\u9752\u53e3','ord':19,'tagid':'345','typeid':'19','typename':'\u8d1d\u7c7b'}]}";
	public String type_21 = "{'list':[{'id':'756','name':'\u70b9\u5fc3','ord':21,'tagid':'21','typeid':'21','typename':'\u70b9\u5fc3'}]}";
	public String type_22 = "{'list':[{'id':'757','name':'\u65e9\u9910','ord':22,'tagid':'22','typeid':'22','typename':'\u65e9\u9910'}]}";
	public String type_23 = "{'list':[{'id':'758','name':'\u7ca5','ord':23,'tagid':'23','typeid':'23','typename':'\u7ca5'}]}";
	public String type_24 = "{'list':[{'id':'759','name':'\u751c\u54c1','ord':24,'tagid':'24','typeid':'24','typename':'\u751c\u54c1'}]}";
	public String type_25 = "{'list':[{'id':'760','name':'\u996e\u6599','ord':25,'tagid':'25','typeid':'25','typename':'\u996e\u6599'}]}";
	public String type_27 = "{'list':[{'id':'761','name':'\u6c99\u62c9','ord':27,'tagid':'27','typeid':'27','typename':'\u6c99\u62c9'}]}";
	public String type_28 = "{'list':[{'id':'762','name':'\u6c64\u7fb9','ord':28,'tagid':'28','typeid':'28','typename':'\u6c64\u7fb9'}]}";
	public String type_29 = "{'list':[{'id':'763','name':'\u51c9\u83dc','ord':29,'tagid':'29','typeid':'29','typename':'\u51c9\u83dc'}]}";
	public String type_30 = "{'list':[{'id':'764','name':'\u4e3b\u98df','ord':30,'tagid':'30','typeid':'30','typename':'\u4e3b\u98df'}]}";
	/**
	 * Eight entries: parent tagid 31 plus seven children with ids 531 to 537.
	 */
	public String type_31 = "{'list':[{'id':'310','name':'\u86cb','ord':31,'tagid':'31','typeid':'31','typename':'\u86cb'},{'id':'531','name':'\u9e21\u86cb','ord':31,'tagid':'46','typeid':'31','typename':'\u86cb'},{'id':'532','name':'\u9e2d\u86cb','ord':31,'tagid':'47','typeid':'31','typename':'\u86cb'},{'id':'533','name':'\u76ae\u86cb','ord':31,'tagid':'48','typeid':'31','typename':'\u86cb'},{'id':'534','name':'\u9e4c\u9e51\u86cb','ord':31,'tagid':'49','typeid':'31','typename':'\u86cb'},{'id':'535','name':'\u9e45\u86cb','ord':31,'tagid':'237','typeid':'31','typename':'\u86cb'},{'id':'536','name':'\u9e3d\u86cb','ord':31,'tagid':'238','typeid':'31','typename':'\u86cb'},{'id':'537','name':'\u54b8\u86cb','ord':31,'tagid':'239','typeid':'31','typename':'\u86cb'}]}";
	/**
	 * Sixteen entries under typeid 80. Child tagid 81 sits between higher values such as 252 and
	 * 262, which again shows that tagids are not grouped by parent.
	 */
	public String type_80 = "{'list':[{'id':'587','name':'\u867e','ord':80,'tagid':'80','typeid':'80','typename':'\u867e'},{'id':'589','name':'\u660e\u867e','ord':80,'tagid':'247','typeid':'80','typename':'\u867e'},{'id':'590','name':'\u57fa\u56f4\u867e','ord':80,'tagid':'248','typeid':'80','typename':'\u867e'},{'id':'591','name':'\u6d77\u867e','ord':80,'tagid':'249','typeid':'80','typename':'\u867e'},{'id':'592','name':'\u6cb3\u867e','ord':80,'tagid':'250','typeid':'80','typename':'\u867e'},{'id':'593','name':'\u9f99\u867e','ord':80,'tagid':'251','typeid':'80','typename':'\u867e'},{'id':'594','name':'\u5c0f\u9f99\u867e','ord':80,'tagid':'252','typeid':'80','typename':'\u867e'},{'id':'595','name':'\u867e\u76ae','ord':80,'tagid':'81','typeid':'80','typename':'\u867e'},{'id':'596','name':'\u867e\u4ec1','ord':80,'tagid':'262','typeid':'80','typename':'\u867e'},{'id':'597','name':'\u867e\u5e72','ord':80,'tagid':'263','typeid':'80','typename':'\u867e'},{'id':'628','name':'\u6d77\u7c73','ord':80,'tagid':'261','typeid':'80','typename':'\u867e'},{'id':'631','name':'\u5bf9\u867e','ord':80,'tagid':'308','typeid':'80','typename':'\u867e'},{'id':'632','name':'\u5927\u867e','ord':80,'tagid':'309','typeid':'80','typename':'\u867e'},{'id':'643','name':'\u76ae\u76ae\u867e','ord':80,'tagid':'319','typeid':'80','typename':'\u867e'},{'id':'650','name':'\u5317\u6781\u867e','ord':80,'tagid':'326','typeid':'80','typename':'\u867e'},{'id':'719','name':'\u6cbc\u867e','ord':80,'tagid':'390','typeid':'80','typename':'\u867e'}]}";
	/**
	 * Five entries with consecutive ids 916 to 920; the parent tagid 82 is followed by children
	 * 253, 254, 255 and 339.
	 */
	public String type_82 = "{'list':[{'id':'916','name':'\u87f9','ord':82,'tagid':'82','typeid':'82','typename':'\u87f9'},{'id':'917','name':'\u68ad\u5b50\u87f9','ord':82,'tagid':'253','typeid':'82','typename':'\u87f9'},{'id':'918','name':'\u5927\u95f8\u87f9','ord':82,'tagid':'254','typeid':'82','typename':'\u87f9'},{'id':'919','name':'\u82b1\u87f9','ord':82,'tagid':'255','typeid':'82','typename':'\u87f9'},{'id':'920','name':'\u6d77\u87f9','ord':82,'tagid':'339','typeid':'82','typename':'\u87f9'}]}";
	/**
	 * Thirty-seven entries under typeid 133. This parent appears in selectParentTagsType after
	 * tagid 30, so its text lands at index 20 of getAllTagsList.
	 */
	public String type_133 = "{'list':[{'id':'811','name':'\u8c37\u7c7b','ord':133,'tagid':'133','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'815','name':'\u5c0f\u7c73','ord':133,'tagid':'88','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'816','name':'\u5927\u7c73','ord':133,'tagid':'89','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'817','name':'\u5c0f\u9ea6','ord':133,'tagid':'90','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'818','name':'\u7389\u7c73','ord':133,'tagid':'92','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'819','name':'\u9762\u7c89','ord':133,'tagid':'98','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'820','name':'\u9762\u6761','ord':133,'tagid':'99','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'821','name':'\u7c73\u7c89','ord':133,'tagid':'100','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'822','name':'\u9ad8\u7cb1','ord':133,'tagid':'134','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'823','name':'\u839c\u9ea6','ord':133,'tagid':'135','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'824','name':'\u835e\u9ea6','ord':133,'tagid':'136','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'825','name':'\u7cef\u7c73','ord':133,'tagid':'137','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'826','name':'\u858f\u7c73','ord':133,'tagid':'138','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'827','name':'\u4f4e\u7b4b\u9762\u7c89','ord':133,'tagid':'139','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'828','name':'\u9ad8\u7b4b\u9762\u7c89','ord':133,'tagid':'140','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'829','name':'\u4e2d\u7b4b\u9762\u7c89','ord':133,'tagid':'141','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'830','name':'\u7389\u7c73\u9762\u7c89','ord':133,'tagid':'142','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'831','name':'\u7c89\u4e1d','ord':133,'tagid':'143','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'832','name':'\u5e74\u7cd5','ord':133,'tagid':'144','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'833','name':'\u7d2b\u7c73','ord':133,'tagid':'91','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'867','name':'\u7eff\u8c46\u6dc0\u7c89','ord':133,'tagid':'379','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'877','name':'\u6cb3\u7c89','ord':133,'tagid':'312','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'878','name':'\u7c73\u7ebf','ord':133,'tagid':'325','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'879','name':'\u9984\u9968\u76ae','ord':133,'tagid':'327','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'880','name':'\u997a\u5b50\u76ae','ord':133,'tagid':'328','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'881','name':'\u7389\u7c73\u9762','ord':133,'tagid':'329','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'882','name':'\u9762\u5305\u7c89','ord':133,'tagid':'342','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'883','name':'\u897f\u7c73','ord':133,'tagid':'343','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'884','name':'\u7cef\u7c73\u7c89','ord':133,'tagid':'346','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'885','name':'\u7c98\u7c73\u7c89','ord':133,'tagid':'347','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'886','name':'\u9999\u7c73','ord':133,'tagid':'348','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'887','name':'\u7cd9\u7c73','ord':133,'tagid':'349','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'888','name':'\u7ea2\u7c73','ord':133,'tagid':'350','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'914','name':'\u610f\u5927\u5229\u9762','ord':133,'tagid':'378','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'937','name':'\u70e4\u9eb8','ord':133,'tagid':'147','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'949','name':'\u5c0f\u5706\u5b50','ord':133,'tagid':'377','typeid':'133','typename':'\u8c37\u7c7b'},{'id':'977','name':'\u9ed1\u7c73','ord':133,'tagid':'442','typeid':'133','typename':'\u8c37\u7c7b'}]}";
	/**
	 * Thirty-two entries under typeid 154; element 0 carries tagid 154 and the 31 children follow
	 * with their own tagids.
	 */
	public String type_154 = "{'list':[{'id':'369','name':'\u53f6\u83dc\u7c7b','ord':154,'tagid':'154','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'370','name':'\u767d\u83dc','ord':154,'tagid':'155','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'371','name':'\u83e0\u83dc','ord':154,'tagid':'51','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'372','name':'\u6cb9\u83dc','ord':154,'tagid':'156','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'373','name':'\u751f\u83dc','ord':154,'tagid':'157','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'374','name':'\u9999\u83dc','ord':154,'tagid':'158','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'375','name':'\u97ed\u83dc','ord':154,'tagid':'159','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'376','name':'\u82cb\u83dc','ord':154,'tagid':'160','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'377','name':'\u82b1\u6930\u83dc','ord':154,'tagid':'161','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'378','name':'\u897f\u5170\u82b1','ord':154,'tagid':'162','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'379','name':'\u82a5\u84dd','ord':154,'tagid':'163','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'538','name':'\u5706\u767d\u83dc','ord':154,'tagid':'52','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'540','name':'\u82b9\u83dc','ord':154,'tagid':'61','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'567','name':'\u83dc\u5fc3','ord':154,'tagid':'284','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'626','name':'\u7d2b\u7518\u84dd','ord':154,'tagid':'304','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'644','name':'\u82a5\u83dc','ord':154,'tagid':'320','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'646','name':'\u6cb9\u9ea6\u83dc','ord':154,'tagid':'322','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'647','name':'\u83b4\u82e3','ord':154,'tagid':'323','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'648','name':'\u7a7a\u5fc3\u83dc','ord':154,'tagid':'324','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'655','name':'\u833c\u84bf','ord':154,'tagid':'331','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'658','name':'\u8c4c\u8c46\u82d7','ord':154,'tagid':'334','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'678','name':'\u897f\u82b9','ord':154,'tagid':'352','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'685','name':'\u82e6\u83ca','ord':154,'tagid':'357','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'690','name':'\u5a03\u5a03\u83dc','ord':154,'tagid':'362','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'700','name':'\u5c0f\u767d\u83dc','ord':154,'tagid':'371','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'723','name':'\u7ea2\u85af\u53f6','ord':154,'tagid':'394','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'727','name':'\u97ed\u9ec4','ord':154,'tagid':'398','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'734','name':'\u4e4c\u584c\u83dc','ord':154,'tagid':'405','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'735','name':'\u8360\u83dc','ord':154,'tagid':'406','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'946','name':'\u9ec4\u82b1\u83dc','ord':154,'tagid':'363','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'963','name':'\u9752\u83dc','ord':154,'tagid':'428','typeid':'154','typename':'\u53f6\u83dc\u7c7b'},{'id':'981','name':'\u9999\u693f','ord':154,'tagid':'444','typeid':'154','typename':'\u53f6\u83dc\u7c7b'}]}";
	/**
	 * Nineteen entries under typeid 164; id 387 does not occur between 386 and 388, since ids are
	 * not required to be contiguous.
	 */
	public String type_164 = "{'list':[{'id':'380','name':'\u6839\u830e\u7c7b','ord':164,'tagid':'164','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'381','name':'\u80e1\u841d\u535c','ord':164,'tagid':'59','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'382','name':'\u841d\u535c','ord':164,'tagid':'60','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'383','name':'\u85d5','ord':164,'tagid':'165','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'384','name':'\u5c71\u836f','ord':164,'tagid':'166','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'385','name':'\u6d0b\u8471','ord':164,'tagid':'54','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'386','name':'\u828b\u5934','ord':164,'tagid':'167','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'388','name':'\u7ea2\u85af','ord':164,'tagid':'169','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'389','name':'\u7d2b\u85af','ord':164,'tagid':'170','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'390','name':'\u7af9\u7b0b','ord':164,'tagid':'171','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'391','name':'\u767e\u5408','ord':164,'tagid':'172','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'392','name':'\u9a6c\u8e44','ord':164,'tagid':'173','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'393','name':'\u832d\u767d','ord':164,'tagid':'174','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'394','name':'\u83f1\u89d2','ord':164,'tagid':'175','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'550','name':'\u571f\u8c46','ord':164,'tagid':'55','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'634','name':'\u82a6\u7b0b','ord':164,'tagid':'311','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'642','name':'\u849c\u82d4','ord':164,'tagid':'318','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'718','name':'\u725b\u84a1','ord':164,'tagid':'389','typeid':'164','typename':'\u6839\u830e\u7c7b'},{'id':'988','name':'\u767d\u85af','ord':164,'tagid':'451','typeid':'164','typename':'\u6839\u830e\u7c7b'}]}";
	/**
	 * Sixteen entries under typeid 176: the parent and eleven consecutive ids 396 to 406, then
	 * four more scattered ids.
	 */
	public String type_176 = "{'list':[{'id':'395','name':'\u74dc\u8304\u7c7b','ord':176,'tagid':'176','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'396','name':'\u51ac\u74dc','ord':176,'tagid':'57','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'397','name':'\u5357\u74dc','ord':176,'tagid':'177','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'398','name':'\u4e1d\u74dc','ord':176,'tagid':'178','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'399','name':'\u9ec4\u74dc','ord':176,'tagid':'56','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'400','name':'\u82e6\u74dc','ord':176,'tagid':'179','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'401','name':'\u897f\u846b\u82a6','ord':176,'tagid':'180','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'402','name':'\u8304\u5b50','ord':176,'tagid':'58','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'403','name':'\u756a\u8304','ord':176,'tagid':'53','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'404','name':'\u5723\u5973\u679c','ord':176,'tagid':'181','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'405','name':'\u8fa3\u6912','ord':176,'tagid':'66','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'406','name':'\u67ff\u5b50\u6912','ord':176,'tagid':'182','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'633','name':'\u8282\u74dc','ord':176,'tagid':'310','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'659','name':'\u4f5b\u624b\u74dc','ord':176,'tagid':'335','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'721','name':'\u79cb\u8475','ord':176,'tagid':'392','typeid':'176','typename':'\u74dc\u8304\u7c7b'},{'id':'984','name':'\u9752\u6912','ord':176,'tagid':'447','typeid':'176','typename':'\u74dc\u8304\u7c7b'}]}";
	/**
	 * Ten entries under typeid 183; the last child, id 980, has a lower tagid (306) than the child
	 * before it (307).
	 */
	public String type_183 = "{'list':[{'id':'858','name':'\u9c9c\u8c46\u7c7b','ord':183,'tagid':'183','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'859','name':'\u9752\u8c46','ord':183,'tagid':'145','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'860','name':'\u6241\u8c46','ord':183,'tagid':'146','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'861','name':'\u8c47\u8c46','ord':183,'tagid':'185','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'862','name':'\u56db\u5b63\u8c46','ord':183,'tagid':'186','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'863','name':'\u8695\u8c46','ord':183,'tagid':'187','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'864','name':'\u82b8\u8c46','ord':183,'tagid':'188','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'865','name':'\u8377\u5170\u8c46','ord':183,'tagid':'282','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'866','name':'\u751c\u8c46','ord':183,'tagid':'307','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'},{'id':'980','name':'\u6cb9\u8c46\u89d2','ord':183,'tagid':'306','typeid':'183','typename':'\u9c9c\u8c46\u7c7b'}]}";
	/**
	 * Twenty-two entries under typeid 189: parent, twelve consecutive ids 414 to 425, then nine
	 * scattered ids.
	 */
	public String type_189 = "{'list':[{'id':'413','name':'\u83cc\u85fb\u7c7b','ord':189,'tagid':'189','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'414','name':'\u8611\u83c7','ord':189,'tagid':'190','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'415','name':'\u9999\u83c7','ord':189,'tagid':'63','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'416','name':'\u94f6\u8033','ord':189,'tagid':'62','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'417','name':'\u6728\u8033','ord':189,'tagid':'64','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'418','name':'\u91d1\u9488\u83c7','ord':189,'tagid':'65','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'419','name':'\u674f\u9c8d\u83c7','ord':189,'tagid':'191','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'420','name':'\u5e73\u83c7','ord':189,'tagid':'192','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'421','name':'\u8336\u6811\u83c7','ord':189,'tagid':'193','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'422','name':'\u6d77\u5e26','ord':189,'tagid':'85','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'423','name':'\u7d2b\u83dc','ord':189,'tagid':'86','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'424','name':'\u53d1\u83dc','ord':189,'tagid':'194','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'425','name':'\u6d77\u82d4','ord':189,'tagid':'195','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'569','name':'\u7334\u5934\u83c7','ord':189,'tagid':'286','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'625','name':'\u87f9\u5473\u83c7','ord':189,'tagid':'303','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'641','name':'\u8349\u83c7','ord':189,'tagid':'317','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'679','name':'\u9e21\u817f\u83c7','ord':189,'tagid':'353','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'693','name':'\u767d\u7389\u83c7','ord':189,'tagid':'365','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'697','name':'\u677e\u8338','ord':189,'tagid':'369','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'698','name':'\u51e4\u5c3e\u83c7','ord':189,'tagid':'370','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'716','name':'\u6d77\u8338','ord':189,'tagid':'387','typeid':'189','typename':'\u83cc\u85fb\u7c7b'},{'id':'969','name':'\u51ac\u83c7','ord':189,'tagid':'434','typeid':'189','typename':'\u83cc\u85fb\u7c7b'}]}";
	/**
	 * Nineteen entries under typeid 215; parent tagid 215 itself falls inside the range of its
	 * children's tagids (93 to 336).
	 */
	public String type_215 = "{'list':[{'id':'890','name':'\u575a\u679c','ord':215,'tagid':'215','typeid':'215','typename':'\u575a\u679c'},{'id':'891','name':'\u82b1\u751f','ord':215,'tagid':'93','typeid':'215','typename':'\u575a\u679c'},{'id':'892','name':'\u829d\u9ebb','ord':215,'tagid':'101','typeid':'215','typename':'\u575a\u679c'},{'id':'893','name':'\u767d\u679c','ord':215,'tagid':'102','typeid':'215','typename':'\u575a\u679c'},{'id':'894','name':'\u8170\u679c','ord':215,'tagid':'103','typeid':'215','typename':'\u575a\u679c'},{'id':'895','name':'\u677f\u6817','ord':215,'tagid':'104','typeid':'215','typename':'\u575a\u679c'},{'id':'896','name':'\u83b2\u5b50','ord':215,'tagid':'105','typeid':'215','typename':'\u575a\u679c'},{'id':'897','name':'\u6838\u6843','ord':215,'tagid':'106','typeid':'215','typename':'\u575a\u679c'},{'id':'898','name':'\u674f\u5e72','ord':215,'tagid':'212','typeid':'215','typename':'\u575a\u679c'},{'id':'899','name':'\u9ed1\u829d\u9ebb','ord':215,'tagid':'216','typeid':'215','typename':'\u575a\u679c'},{'id':'900','name':'\u767d\u829d\u9ebb','ord':215,'tagid':'217','typeid':'215','typename':'\u575a\u679c'},{'id':'901','name':'\u674f\u4ec1','ord':215,'tagid':'218','typeid':'215','typename':'\u575a\u679c'},{'id':'902','name':'\u677e\u5b50','ord':215,'tagid':'219','typeid':'215','typename':'\u575a\u679c'},{'id':'903','name':'\u8475\u82b1\u5b50','ord':215,'tagid':'220','typeid':'215','typename':'\u575a\u679c'},{'id':'904','name':'\u699b\u5b50','ord':215,'tagid':'223','typeid':'215','typename':'\u575a\u679c'},{'id':'905','name':'\u94f6\u674f','ord':215,'tagid':'305','typeid':'215','typename':'\u575a\u679c'},{'id':'906','name':'\u5f00\u5fc3\u679c','ord':215,'tagid':'336','typeid':'215','typename':'\u575a\u679c'},{'id':'934','name':'\u5357\u74dc\u5b50','ord':215,'tagid':'222','typeid':'215','typename':'\u575a\u679c'},{'id':'947','name':'\u897f\u82a1\u5b9e','ord':215,'tagid':'221','typeid':'215','typename':'\u575a\u679c'}]}";
	/**
	 * Eight entries under typeid 264; child tagid 9 is lower than most parent tagids, so a small
	 * tagid does not mark a parent.
	 */
	public String type_264 = "{'list':[{'id':'773','name':'\u4e73\u5236\u54c1','ord':264,'tagid':'264','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'774','name':'\u5976\u916a','ord':264,'tagid':'9','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'909','name':'\u725b\u5976','ord':264,'tagid':'265','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'910','name':'\u5976\u7c89','ord':264,'tagid':'267','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'911','name':'\u9178\u5976','ord':264,'tagid':'268','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'912','name':'\u70bc\u4e73','ord':264,'tagid':'269','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'913','name':'\u5976\u6cb9','ord':264,'tagid':'285','typeid':'264','typename':'\u4e73\u5236\u54c1'},{'id':'939','name':'\u9ec4\u6cb9','ord':264,'tagid':'400','typeid':'264','typename':'\u4e73\u5236\u54c1'}]}";
	/**
	 * Fifteen entries under typeid 287, the parent followed by fourteen children.
	 */
	public String type_287 = "{'list':[{'id':'868','name':'\u814c\u54b8\u7c7b','ord':287,'tagid':'287','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'869','name':'\u69a8\u83dc','ord':287,'tagid':'288','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'870','name':'\u9178\u83dc','ord':287,'tagid':'289','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'871','name':'\u6ce1\u83dc','ord':287,'tagid':'290','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'872','name':'\u8fa3\u767d\u83dc','ord':287,'tagid':'292','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'873','name':'\u6885\u5e72\u83dc','ord':287,'tagid':'293','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'874','name':'\u841d\u535c\u5e72','ord':287,'tagid':'294','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'875','name':'\u9178\u8c47\u8c46','ord':287,'tagid':'295','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'876','name':'\u6a44\u6984\u83dc','ord':287,'tagid':'360','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'889','name':'\u83dc\u5e72','ord':287,'tagid':'314','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'935','name':'\u9b54\u828b','ord':287,'tagid':'393','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'936','name':'\u96ea\u83dc','ord':287,'tagid':'396','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'945','name':'\u9171\u74dc','ord':287,'tagid':'385','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'951','name':'\u83dc\u812f','ord':287,'tagid':'376','typeid':'287','typename':'\u814c\u54b8\u7c7b'},{'id':'952','name':'\u7cdf\u767d\u83dc','ord':287,'tagid':'416','typeid':'287','typename':'\u814c\u54b8\u7c7b'}]}";
	/**
	 * One-entry table for parent 296, same shape as type_1.
	 */
	public String type_296 = "{'list':[{'id':'954','name':'\u7d20\u98df','ord':296,'tagid':'296','typeid':'296','typename':'\u7d20\u98df'}]}";
	/**
	 * Twelve entries under typeid 301, all sharing one typename.
	 */
	public String type_301 = "{'list':[{'id':'584','name':'\u6de1\u6c34\u9c7c','ord':301,'tagid':'301','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'585','name':'\u9cab\u9c7c','ord':301,'tagid':'73','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'598','name':'\u8349\u9c7c','ord':301,'tagid':'75','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'599','name':'\u9c88\u9c7c','ord':301,'tagid':'240','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'600','name':'\u9ca4\u9c7c','ord':301,'tagid':'242','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'601','name':'\u9ed1\u9c7c','ord':301,'tagid':'243','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'602','name':'\u94f6\u9c7c','ord':301,'tagid':'241','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'611','name':'\u9ec4\u9cdd','ord':301,'tagid':'78','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'645','name':'\u9ec4\u9aa8\u9c7c','ord':301,'tagid':'321','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'661','name':'\u6842\u9c7c','ord':301,'tagid':'337','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'702','name':'\u9cd9\u9c7c','ord':301,'tagid':'373','typeid':'301','typename':'\u6de1\u6c34\u9c7c'},{'id':'704','name':'\u9cca\u9c7c','ord':301,'tagid':'375','typeid':'301','typename':'\u6de1\u6c34\u9c7c'}]}";
	/**
	 * Twenty-six entries under typeid 302. Element 0's name differs from its typename, and from id
	 * 654 onward the children use element 0's name string as their typename. Readers that group by
	 * typeid see one category; readers that group by typename would see two.
	 */
	public String type_302 = "{'list':[{'id':'586','name':'\u6d77\u4ea7','ord':302,'tagid':'302','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'606','name':'\u4e09\u6587\u9c7c','ord':302,'tagid':'79','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'607','name':'\u5e26\u9c7c','ord':302,'tagid':'77','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'608','name':'\u9ec4\u9c7c','ord':302,'tagid':'74','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'609','name':'\u9cd5\u9c7c','ord':302,'tagid':'244','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'610','name':'\u9cb3\u9c7c','ord':302,'tagid':'245','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'612','name':'\u9a6c\u9762\u9c7c','ord':302,'tagid':'283','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'613','name':'\u9c7f\u9c7c','ord':302,'tagid':'76','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'614','name':'\u58a8\u9c7c','ord':302,'tagid':'111','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'615','name':'\u7ae0\u9c7c','ord':302,'tagid':'246','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'616','name':'\u6d77\u53c2','ord':302,'tagid':'87','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'624','name':'\u6d77\u8707','ord':302,'tagid':'260','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'636','name':'\u6bd4\u76ee\u9c7c','ord':302,'tagid':'313','typeid':'302','typename':'\u6d77\u6c34\u9c7c'},{'id':'654','name':'\u77f3\u6591\u9c7c','ord':302,'tagid':'330','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'667','name':'\u9c85\u9c7c','ord':302,'tagid':'341','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'677','name':'\u79cb\u5200\u9c7c','ord':302,'tagid':'351','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'687','name':'\u6d77\u80c6','ord':302,'tagid':'359','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'689','name':'\u9f99\u5229\u9c7c','ord':302,'tagid':'361','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'701','name':'\u751f\u869d','ord':302,'tagid':'372','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'724','name':'\u6c99\u4e01\u9c7c','ord':302,'tagid':'395','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'730','name':'\u7ea2\u6749\u9c7c','ord':302,'tagid':'401','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'731','name':'\u591a\u6625\u9c7c','ord':302,'tagid':'402','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'955','name':'\u7ea2\u9c7c','ord':302,'tagid':'420','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'956','name':'\u9a6c\u9c9b\u9c7c','ord':302,'tagid':'421','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'970','name':'\u6d77\u9a6c','ord':302,'tagid':'435','typeid':'302','typename':'\u6d77\u4ea7'},{'id':'973','name':'\u9e26\u7247\u9c7c','ord':302,'tagid':'438','typeid':'302','typename':'\u6d77\u4ea7'}]}";
	/**
	 * One-entry table for parent 399.
	 */
	public String type_399 = "{'list':[{'id':'770','name':'\u65b0\u624b\u83dc\u8c31','ord':399,'tagid':'399','typeid':'399','typename':'\u65b0\u624b\u83dc\u8c31'}]}";
	/**
	 * One-entry table for parent 407.
	 */
	public String type_407 = "{'list':[{'id':'771','name':'\u5feb\u624b\u83dc','ord':407,'tagid':'407','typeid':'407','typename':'\u5feb\u624b\u83dc'}]}";
	/**
	 * Four entries: the parent 412 and children with tagids 5, 6 and 413. Tagids 5 and 6 fall
	 * between the parent tagids 4 and 7 of selectParentTagsType without being parents themselves,
	 * so a tagid's size says nothing about whether it is a parent.
	 */
	public String type_412 = "{'list':[{'id':'766','name':'\u836f\u81b3','ord':412,'tagid':'412','typeid':'412','typename':'\u836f\u81b3'},{'id':'767','name':'\u9ad8\u8840\u538b','ord':412,'tagid':'5','typeid':'412','typename':'\u836f\u81b3'},{'id':'768','name':'\u75db\u7ecf','ord':412,'tagid':'6','typeid':'412','typename':'\u836f\u81b3'},{'id':'769','name':'\u58ee\u9633','ord':412,'tagid':'413','typeid':'412','typename':'\u836f\u81b3'}]}";
	/**
	 * Declared after type_412, and initMap also inserts "412" before "411"; neither order matters
	 * because the TreeMap sorts its keys itself.
	 */
	public String type_411 = "{'list':[{'id':'772','name':'\u81ea\u5236\u98df\u6750','ord':411,'tagid':'411','typeid':'411','typename':'\u81ea\u5236\u98df\u6750'}]}";
	/**
	 * Eight entries with consecutive ids 776 to 783. Tagid 414 is second in selectParentTagsType,
	 * so this table's text becomes element 1 of getAllTagsList.
	 */
	public String type_414 = "{'list':[{'id':'776','name':'\u9e2d','ord':414,'tagid':'414','typeid':'414','typename':'\u9e2d'},{'id':'777','name':'\u9e2d\u8089','ord':414,'tagid':'42','typeid':'414','typename':'\u9e2d'},{'id':'778','name':'\u9e2d\u8840','ord':414,'tagid':'43','typeid':'414','typename':'\u9e2d'},{'id':'779','name':'\u9e2d\u817f','ord':414,'tagid':'232','typeid':'414','typename':'\u9e2d'},{'id':'780','name':'\u9e2d\u638c','ord':414,'tagid':'234','typeid':'414','typename':'\u9e2d'},{'id':'781','name':'\u9e2d\u80d7','ord':414,'tagid':'235','typeid':'414','typename':'\u9e2d'},{'id':'782','name':'\u9e2d\u7fc5','ord':414,'tagid':'384','typeid':'414','typename':'\u9e2d'},{'id':'783','name':'\u9e2d\u8116\u5b50','ord':414,'tagid':'391','typeid':'414','typename':'\u9e2d'}]}";
	/**
	 * Sixteen entries under typeid 422, the parent followed by fifteen children with tagids 425 to
	 * 456.
	 */
	public String type_422 = "{'list':[{'id':'957','name':'\u8c03\u6599','ord':422,'tagid':'422','typeid':'422','typename':'\u8c03\u6599'},{'id':'960','name':'\u82b1\u6912','ord':422,'tagid':'425','typeid':'422','typename':'\u8c03\u6599'},{'id':'961','name':'\u516b\u89d2','ord':422,'tagid':'426','typeid':'422','typename':'\u8c03\u6599'},{'id':'962','name':'\u53f2\u4e91\u751f','ord':422,'tagid':'427','typeid':'422','typename':'\u8c03\u6599'},{'id':'964','name':'\u6842\u76ae','ord':422,'tagid':'429','typeid':'422','typename':'\u8c03\u6599'},{'id':'965','name':'\u9999\u53f6','ord':422,'tagid':'430','typeid':'422','typename':'\u8c03\u6599'},{'id':'966','name':'\u767d\u918b','ord':422,'tagid':'431','typeid':'422','typename':'\u8c03\u6599'},{'id':'967','name':'\u9648\u918b','ord':422,'tagid':'432','typeid':'422','typename':'\u8c03\u6599'},{'id':'968','name':'\u90eb\u53bf\u8c46\u74e3\u9171','ord':422,'tagid':'433','typeid':'422','typename':'\u8c03\u6599'},{'id':'974','name':'\u6a44\u6984\u6cb9','ord':422,'tagid':'439','typeid':'422','typename':'\u8c03\u6599'},{'id':'975','name':'\u4e94\u9999\u7c89','ord':422,'tagid':'440','typeid':'422','typename':'\u8c03\u6599'},{'id':'979','name':'\u5241\u6912','ord':422,'tagid':'443','typeid':'422','typename':'\u8c03\u6599'},{'id':'983','name':'\u8702\u871c','ord':422,'tagid':'446','typeid':'422','typename':'\u8c03\u6599'},{'id':'986','name':'\u751f\u59dc','ord':422,'tagid':'449','typeid':'422','typename':'\u8c03\u6599'},{'id':'990','name':'\u5927\u8471','ord':422,'tagid':'453','typeid':'422','typename':'\u8c03\u6599'},{'id':'993','name':'\u869d\u6cb9','ord':422,'tagid':'456','typeid':'422','typename':'\u8c03\u6599'}]}";
	/**
	 * Five entries under typeid 423. In selectParentTagsType this parent sits between 183 and 189,
	 * not at its numeric place, so the result of getAllTagsList follows that listed position.
	 */
	public String type_423 = "{'list':[{'id':'958','name':'\u836f\u6750','ord':423,'tagid':'423','typeid':'423','typename':'\u836f\u6750'},{'id':'959','name':'\u56db\u7269\u5305','ord':423,'tagid':'424','typeid':'423','typename':'\u836f\u6750'},{'id':'972','name':'\u67b8\u675e','ord':423,'tagid':'437','typeid':'423','typename':'\u836f\u6750'},{'id':'982','name':'\u65e0\u82b1\u679c\u5e72','ord':423,'tagid':'445','typeid':'423','typename':'\u836f\u6750'},{'id':'989','name':'\u4f55\u9996\u4e4c','ord':423,'tagid':'452','typeid':'423','typename':'\u836f\u6750'}]}";

	/**
	 * 数据库操作类
	 */
	public IndexDbAdapter indb;
	/**
	 * Keys are tagid strings and values are the built-in JSON text. TreeMap sorts the keys as
	 * strings, so iteration runs "1", "10", "11", "13", "133", "15", ... rather than numerically.
	 * initMap fills it once in the constructor; after that, this class only reads it.
	 */
	private TreeMap<String,String> map;
	
	/**
	 * Returns the field itself, not a copy, so a caller's put or remove changes the fallbacks that
	 * getAllTagsList and getType use afterwards.
	 */
	public TreeMap<String, String> getMap() {
		return map;
	}

	/**
	 * The activity goes only to IndexDbAdapter. The adapter is created here but not opened,
	 * because each read method opens and closes it around its own work.
	 */
	public TypeUtil(Activity activity){
		this.indb = new IndexDbAdapter(activity);
		this.map = new TreeMap<String, String>();
		// initMap must run after the map exists. The type_N fields it reads are already set,
		// because Java runs field initializers before the constructor body.
		initMap();
	}
	
	/**
	 * 按父标签顺序读取每个分类的数据，数据库中没有有效内容时使用内置数据表。
	 */
	public ArrayList<String> getAllTagsList(){
		// The result is positional: element i belongs to entry i of selectParentTagsType, so
		// element 0 is category 10 and element 1 is category 414. If an exception stops the loop,
		// the list holds only the categories read before it, possibly none, and the caller gets no
		// other signal.
		ArrayList<String> allTagsList = new ArrayList<String>();
		// Parsing happens before the adapter is opened. initTagsType catches its own
		// JSONException, so a parse failure gives an empty list, the loop below runs zero times
		// and an empty result is returned.
		ArrayList<TagsPo> list = initTagsType();
		try{
			// One open covers all 45 lookups; the finally block closes it once at the end.
			indb.open();
			for (TagsPo tpo : list) {
				// The lookup key is the parent's tagid, the same key getLine uses when it stores
				// text fetched from the server.
				String line = indb.getContent(tpo.getTagid());
				// Text shorter than 10 characters counts as absent: a null value or a cached value
				// of, say, 5 characters is replaced by map's built-in table for that tagid. Every
				// tagid in selectParentTagsType is a key in map, so the replacement is the
				// matching type_N string.
				if(line==null||line.length()<10){
					line = map.get(tpo.getTagid());
				}
				// Unlike getType, this loop starts no server refresh, so it only returns what is
				// already cached or built in.
				allTagsList.add(line);
			}
		}catch(Exception e){
			// Errors are only printed; the list built so far is still returned.
			e.printStackTrace();
		}finally{
			try {
				// closeclose runs whether or not the loop finished. Its own failure is swallowed
				// so that it cannot replace the result or the earlier exception.
				indb.closeclose();
			} catch (Exception e2) {
			}
		}
		// Returns a new list on each call; callers can change it without affecting this object.
		return allTagsList;
	}
	
	/**
	 * 初始化标签
	 */
	public ArrayList<TagsPo> initTagsType(){
		// Reads only selectParentTagsType, never the database or network, so while that public
		// field is not reassigned every call yields the same 45 entries in the same order. Each
		// JSON object is converted by JsonToObject.jsonToTagsPo.
		ArrayList<TagsPo> tagsTypeList = new ArrayList<TagsPo>();
		try {
			// The single-quoted text parses because org.json accepts single-quoted strings as well
			// as double-quoted ones.
			JSONObject json = new JSONObject(selectParentTagsType);
			JSONArray al = json.getJSONArray("list");
			for(int i=0;i<al.length();i++){
				JSONObject j = al.getJSONObject(i);
				// A JSONException raised inside this loop ends it; the entries converted so far
				// stay in the list.
				TagsPo tagspo = JsonToObject.jsonToTagsPo(j);
				tagsTypeList.add(tagspo);
			}
		} catch (JSONException e) {
			// The failure is only printed; the caller receives the partial or empty list, not an
			// exception.
			e.printStackTrace();
		}
		return tagsTypeList;
	}
	
	/**
	 * Returns one category's JSON text for a tagid: the cached text if it has at least 10
	 * characters, otherwise map's built-in table, and null when the id has neither. Each call also
	 * queues a server refresh, so what it returns is what was cached before the call. Fetched text
	 * shows up only on a later call, once the background thread has stored it.
	 */
	public String getType(String id){
		// Every path that returns normally assigns line again before the return statement.
		String line="";
		try{
			indb.open();
			line = indb.getContent(id);
			// Same 10-character rule as getAllTagsList: for an id whose stored text is 3
			// characters long, the map entry is returned, or null if the id is not a map key.
			if(line==null||line.length()<10){
				line = map.get(id);
			}
			// The refresh starts after the read, while this thread still has the adapter open.
			// getLine returns at once, before any network work happens.
			getLine(id);
		}catch(Exception e){
			// Any failure in open, getContent or starting the refresh leads here. deleteDiary is
			// called with the same id before falling back to the built-in table. If deleteDiary
			// throws, that exception leaves getType once the finally block has run.
			indb.deleteDiary(id);
			e.printStackTrace();
			// Unlike the try path, this fallback does not check the cached text; it uses map
			// directly, or null for an id that is not a key.
			line = map.get(id);
		}finally{
			try {
				// Close failures are swallowed, as in getAllTagsList, so the chosen line is still
				// returned.
				indb.closeclose();
			} catch (Exception e2) {
			}
		}
		// The result may be cached text, built-in text or null; callers that parse it must handle
		// null for ids outside map.
		return line;
	}
	
	/**
	 * 在后台线程中从服务器获取分类数据并写入数据库。
	 */
	private void getLine(final String id){
		// Fire-and-forget: the thread is started and the method returns at once, with no result,
		// callback or completion signal. Its only effect is the database row the thread may write.
		try{
			new Thread(){
				@Override
				public void run() {
					try{
						// The network request runs on the new thread, not the caller's thread; on
						// Android that keeps it off the main thread, where network access is not
						// allowed.
						Api api = new Api();
						String line = api.selectTagsTypeByTypeid(id);
						// A null or empty response leaves the cache as it was. Storing needs only
						// one character while readers require 10, so a stored response of 1 to 9
						// characters is still skipped by readers, which use map's table instead.
						if(line!=null&&line.length()>0){
							// The thread opens the same indb instance the caller uses and closes
							// it after the insert, under the same tagid key getContent reads.
							indb.open();
							indb.insertContent(id, line);
							indb.closeclose();
						}
					}catch(Exception e){
						// Failures in the fetch or the write are only printed; the cache keeps its
						// previous value and the next getType call will try again.
						e.printStackTrace();
					}
				}
			}.start();
		}catch(Exception e){
			// Catches only failures in creating or starting the thread; errors inside run are
			// handled by the catch within the thread.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Registers each type_N field under the string of N. Every tagid listed in
	 * selectParentTagsType is among these 45 keys, so each parent category has a built-in
	 * fallback. map stores the field's reference at construction time, so reassigning a public
	 * type_N field later does not change what map returns.
	 */
	private void initMap(){
		// Keys are strings, so lookups must pass "1", not a number, and leading zeros such as "01"
		// would not match.
		map.put("1", type_1);
		map.put("2", type_2);
		map.put("3", type_3);
		map.put("4", type_4);
		map.put("7", type_7);
		map.put("8", type_8);
		map.put("10", type_10);
		map.put("11", type_11);
		map.put("13", type_13);
		map.put("15", type_15);
		map.put("16", type_16);
		map.put("17", type_17);
		map.put("18", type_18);
		map.put("19", type_19);
		map.put("21", type_21);
		map.put("22", type_22);
		map.put("23", type_23);
		map.put("24", type_24);
		map.put("25", type_25);
		map.put("27", type_27);
		map.put("28", type_28);
		map.put("29", type_29);
		map.put("30", type_30);
		map.put("31", type_31);
		// "80" and "82" are parents even though nearby values such as 81 appear only as child
		// tagids inside type_80.
		map.put("80", type_80);
		map.put("82", type_82);
		// From here on the keys have three digits; the TreeMap still sorts them among the shorter
		// ones by character, so "133" comes before "15".
		map.put("133", type_133);
		map.put("154", type_154);
		map.put("164", type_164);
		map.put("176", type_176);
		map.put("183", type_183);
		map.put("189", type_189);
		map.put("215", type_215);
		map.put("264", type_264);
		map.put("287", type_287);
		map.put("296", type_296);
		map.put("301", type_301);
		map.put("302", type_302);
		map.put("399", type_399);
		map.put("407", type_407);
		// Inserted before "411"; insertion order has no effect on the TreeMap's sorted order.
		map.put("412", type_412);
		map.put("411", type_411);
		map.put("414", type_414);
		map.put("422", type_422);
		// The last key. A second put under an existing key would silently replace the earlier
		// table; each key is used once here.
		map.put("423", type_423);
	}
}
