/*
 * Maps JSON into the app's beans through four private readers over one Gson that builds Spanned
 * fields from HTML. bean and listPo return null on null or bad input; list returns an empty
 * ArrayList instead; read rethrows Gson's error as a JSONException, so only jsonToRecipe and
 * jsonToSelectRecipeHomePo make callers handle failure. Each input is turned to text with toString
 * (String.valueOf in read) before parsing, so org.json objects, arrays and plain strings all work.
 * jsonToStringList tries the wrapped {"list":[...]} shape first and falls back to a bare array.
 */
package cn.belrivel.util;

import android.text.Html;
import android.text.Spanned;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cn.belrivel.bean.AdPo;
import cn.belrivel.bean.AmbryCommentBean;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.DetailCommodityBean;
import cn.belrivel.bean.DiscussionPo;
import cn.belrivel.bean.FirstPageHomeBean;
import cn.belrivel.bean.FirstPageListRecommentItem;
import cn.belrivel.bean.GetMallUrlPo;
import cn.belrivel.bean.GetWeiboLIstBean;
import cn.belrivel.bean.GoodsMenuPo;
import cn.belrivel.bean.GoodsPo;
import cn.belrivel.bean.GoodsShopPo;
import cn.belrivel.bean.GuideCommodityBean;
import cn.belrivel.bean.HomeCommodityMoreBean;
import cn.belrivel.bean.HomeConfigBean;
import cn.belrivel.bean.HomeWeiboBean;
import cn.belrivel.bean.ImageSize;
import cn.belrivel.bean.ImageURI;
import cn.belrivel.bean.JsonMessagePo;
import cn.belrivel.bean.ListPo;
import cn.belrivel.bean.MagazinePo;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.MenuBean;
import cn.belrivel.model.MineCollectionRecipeBean;
import cn.belrivel.model.MineSortBean;
import cn.belrivel.model.NewCommentBean;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.bean.PayBean;
import cn.belrivel.bean.PersonalRecipeBean;
import cn.belrivel.bean.PreferentialModule;
import cn.belrivel.bean.PreferentialPo;
import cn.belrivel.bean.PrivateMessagePo;
import cn.belrivel.bean.PushPo;
import cn.belrivel.bean.QuestionDetailBean;
import cn.belrivel.bean.RecipeAdPo;
import cn.belrivel.bean.RecommendPo;
import cn.belrivel.bean.RecommendsPo;
import cn.belrivel.bean.RelatedBasePo;
import cn.belrivel.bean.RelatedModulePo;
import cn.belrivel.bean.Result;
import cn.belrivel.bean.SantaClausPo;
import cn.belrivel.bean.SelectRecipeHomeBean;
import cn.belrivel.bean.SelectRecipePo;
import cn.belrivel.bean.ServiceProductItem;
import cn.belrivel.bean.ShopPo;
import cn.belrivel.bean.ShoppingMallGoods;
import cn.belrivel.bean.SpecialityData;
import cn.belrivel.bean.SubClassidPo;
import cn.belrivel.bean.SystemPo;
import cn.belrivel.bean.TagTipPo;
import cn.belrivel.bean.TagsPo;
import cn.belrivel.bean.TaoBaoKePo;
import cn.belrivel.bean.UserMessagePo;
import cn.belrivel.bean.UserPo;
import cn.belrivel.bean.UsersPo;
import cn.belrivel.bean.WeiboDiscussionPo;
import cn.belrivel.bean.WeiboPo;

/**
 * Server and cached JSON read into the app's beans with Gson. Each method takes the JSON as text,
 * or as an org.json object or array, and returns null (an empty list for lists) when it can't be
 * read; the recipe and the recipe home list throw a JSONException then.
 */
public class JsonToObject {

    /** Spanned fields (a comment's text) are read from their HTML text. */
    private static final Gson GSON = new GsonBuilder().registerTypeAdapter(Spanned.class,
            (JsonDeserializer<Spanned>) (json, type, context) -> Html.fromHtml(json.getAsString())).create();

    /**
     * Null input gives null before Gson runs, and any parse error, such as an array where an
     * object is expected, also gives null, so callers can't tell the two cases apart.
     */
    private static <T> T bean(Object json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json.toString(), type);
        } catch (Exception e) {
            return null;
        }
    }

    /** The parser's error is thrown as a JSONException, which the callers of these readers catch. */
    private static <T> T read(Object json, Type type) throws JSONException {
        try {
            // String.valueOf turns a null input into the text "null", which Gson reads as a JSON
            // null and returns null without throwing.
            return GSON.fromJson(String.valueOf(json), type);
        } catch (RuntimeException e) {
            // Gson's syntax and IO errors are RuntimeExceptions; initCause keeps the original as
            // the cause, and since it returns Throwable, the result is cast back to JSONException.
            throw (JSONException) new JSONException(e.getMessage()).initCause(e);
        }
    }

    private static <T> ArrayList<T> list(Object json, Class<T> type) {
        try {
            // Unlike bean, a null input fails here on toString; the catch turns that
            // NullPointerException into an empty list as well.
            ArrayList<T> list = GSON.fromJson(json.toString(),
                    TypeToken.getParameterized(ArrayList.class, type).getType());
            // Gson returns null for the text "null"; that becomes an empty list too, so the list
            // readers never return null.
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    /**
     * getParameterized builds ListPo<type> only at runtime, so the compiler can't check the
     * element type; the suppression covers that cast.
     */
    @SuppressWarnings("unchecked")
    private static <T> ListPo<T> listPo(Object json, Class<T> type) {
        try {
            return json == null ? null : (ListPo<T>) GSON.fromJson(json.toString(),
                    TypeToken.getParameterized(ListPo.class, type).getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An unreadable or null input gives an empty list, so the result can be iterated without a
     * null check.
     */
    public static ArrayList<AdPo> getAdPoForJson(Object json) {
        return list(json, AdPo.class);
    }

    /**
     * Null for null input or for JSON that doesn't fit TaoBaoKePo's shape.
     */
    public static TaoBaoKePo getTaoBaoKePo(Object json) {
        return bean(json, TaoBaoKePo.class);
    }

    /**
     * A JSON object where an array is expected gives an empty list, not an error, like every list
     * reader here.
     */
    public static List<CollectionSortPo> josonToCollectionSortPoList(Object json) {
        return list(json, CollectionSortPo.class);
    }

    public static List<PreferentialModule> josonToPreferentialModulePoList(Object json) {
        return list(json, PreferentialModule.class);
    }

    public static List<PreferentialPo> josonToPreferentialPoList(Object json) {
        return list(json, PreferentialPo.class);
    }

    public static List<RelatedBasePo> josonToRelatedBasePoList(Object json) {
        return list(json, RelatedBasePo.class);
    }

    public static List<RelatedModulePo> josonToRelatedModulePoList(Object json) {
        return list(json, RelatedModulePo.class);
    }

    public static AmbryCommentBean jsonToAmbryCommentBean(Object json) {
        return bean(json, AmbryCommentBean.class);
    }

    /**
     * Elements must be JSON primitives: Gson reads a number 12 as "12", but one nested object
     * makes the whole result empty.
     */
    public static List<String> jsonToCollectionList(Object json) {
        return list(json, String.class);
    }

    public static CollectionSharePo jsonToCollectionSharePo(Object json) {
        return bean(json, CollectionSharePo.class);
    }

    public static DetailCommodityBean jsonToDetailCommodityBean(Object json) {
        return bean(json, DetailCommodityBean.class);
    }

    /**
     * Reads the same DiscussionPo as jsonToWeiboDiscussion; WeiboDiscussionPo is read by
     * jsonToWeiboDiscussionNew instead.
     */
    public static DiscussionPo jsonToDiscussion(Object json) {
        return bean(json, DiscussionPo.class);
    }

    /**
     * Gives null when the body isn't a JSON object, so callers must check before use.
     */
    public static FirstPageHomeBean jsonToFirstPageHomeBean(Object json) {
        return bean(json, FirstPageHomeBean.class);
    }

    public static FirstPageListRecommentItem jsonToFirstPageListRecommentItem(Object json) {
        return bean(json, FirstPageListRecommentItem.class);
    }

    public static GetMallUrlPo jsonToGetMallUrlPo(Object json) {
        return bean(json, GetMallUrlPo.class);
    }

    public static GetWeiboLIstBean jsonToGetWeiboLIstBean(Object json) {
        return bean(json, GetWeiboLIstBean.class);
    }

    public static GoodsMenuPo jsonToGoodsMenuPo(Object json) {
        return bean(json, GoodsMenuPo.class);
    }

    public static GoodsPo jsonToGoodsPo(Object json) {
        return bean(json, GoodsPo.class);
    }

    /**
     * The array form of jsonToGoodsPo; an unreadable body gives an empty list instead of null.
     */
    public static ArrayList<GoodsPo> jsonToGoodsPoList(Object json) {
        return list(json, GoodsPo.class);
    }

    /**
     * Returns a list, not one GoodsShopPo, so the input must be a JSON array.
     */
    public static ArrayList<GoodsShopPo> jsonToGoodsShopPo(Object json) {
        return list(json, GoodsShopPo.class);
    }

    public static GuideCommodityBean jsonToGuideCommodityBean(Object json) {
        return bean(json, GuideCommodityBean.class);
    }

    public static HomeCommodityMoreBean jsonToHomeCommodityMoreBean(Object json) {
        return bean(json, HomeCommodityMoreBean.class);
    }

    public static HomeConfigBean jsonToHomeConfigBean(Object json) {
        return bean(json, HomeConfigBean.class);
    }

    public static HomeWeiboBean jsonToHomeWeiboBean(Object json) {
        return bean(json, HomeWeiboBean.class);
    }

    public static ImageSize jsonToImageSize(Object json) {
        return bean(json, ImageSize.class);
    }

    public static ImageURI jsonToImageURI(Object json) {
        return bean(json, ImageURI.class);
    }

    public static JsonMessagePo jsonToJsonMessagePo(Object json) {
        return bean(json, JsonMessagePo.class);
    }

    public static MagazinePo jsonToMagazine(Object json) {
        return bean(json, MagazinePo.class);
    }

    /**
     * Same reader as stringToMaterial; either name gives an empty list on bad input.
     */
    public static ArrayList<MaterialPo> jsonToMaterial(Object json) {
        return list(json, MaterialPo.class);
    }

    public static MenuBean jsonToMenuBean(Object json) {
        return bean(json, MenuBean.class);
    }

    public static MineCollectionRecipeBean jsonToMineCollectionRecipeBean(Object json) {
        return bean(json, MineCollectionRecipeBean.class);
    }

    public static MineSortBean jsonToMineSortBean(Object json) {
        return bean(json, MineSortBean.class);
    }

    /**
     * Any Spanned field the bean declares is built from HTML by the registered adapter; a
     * non-string value there makes the adapter throw, and the whole bean comes back null.
     */
    public static NewCommentBean jsonToNewCommentBean(Object json) {
        return bean(json, NewCommentBean.class);
    }

    /**
     * Reads the same PushPo as jsonToPushPo.
     */
    public static PushPo jsonToNewPushPo(Object json) {
        return bean(json, PushPo.class);
    }

    public static NewRecipeDetailPo jsonToNewRecipeDetailPo(Object json) {
        return bean(json, NewRecipeDetailPo.class);
    }

    /**
     * Reads the same Result as jsonToResult.
     */
    public static Result jsonToNewResult(Object json) {
        return bean(json, Result.class);
    }

    public static PayBean jsonToPayBean(Object json) {
        return bean(json, PayBean.class);
    }

    /**
     * Reads the list wrapper with PersonalRecipeBean elements; null, not an empty wrapper, when
     * the input is null or unreadable.
     */
    public static ListPo<PersonalRecipeBean> jsonToPersonalRecipeBeanList(Object json) {
        return listPo(json, PersonalRecipeBean.class);
    }

    public static PreferentialPo jsonToPreferentialPo(Object json) {
        return bean(json, PreferentialPo.class);
    }

    /**
     * Same wrapper reading as jsonToPersonalRecipeBeanList, with PrivateMessagePo elements.
     */
    public static ListPo<PrivateMessagePo> jsonToPrivateMessagePoNew(Object json) {
        return listPo(json, PrivateMessagePo.class);
    }

    public static PushPo jsonToPushPo(Object json) {
        return bean(json, PushPo.class);
    }

    public static QuestionDetailBean jsonToQuestionDetailBean(Object json) {
        return bean(json, QuestionDetailBean.class);
    }

    /**
     * Reads the same ContentBean as jsonToUpdate, but throws JSONException on bad text where
     * jsonToUpdate returns null; a null input still gives null here.
     */
    public static ContentBean jsonToRecipe(Object json) throws JSONException {
        return read(json, ContentBean.class);
    }

    public static RecommendsPo jsonToRecommendsPo(Object json) {
        return bean(json, RecommendsPo.class);
    }

    public static RelatedBasePo jsonToRelatedBasePo(Object json) {
        return bean(json, RelatedBasePo.class);
    }

    public static Result jsonToResult(Object json) {
        return bean(json, Result.class);
    }

    public static ArrayList<SantaClausPo> jsonToSantaClausPo(Object json) {
        return list(json, SantaClausPo.class);
    }

    /**
     * Unlike the other list readers, bad text throws JSONException here instead of giving an empty
     * list.
     */
    public static ArrayList<SelectRecipeHomeBean> jsonToSelectRecipeHomePo(Object json) throws JSONException {
        ArrayList<SelectRecipeHomeBean> list = read(json,
                TypeToken.getParameterized(ArrayList.class, SelectRecipeHomeBean.class).getType());
        // Gson yields null only for a JSON null, e.g. a null input read as "null"; the caller then
        // gets an empty list.
        return list == null ? new ArrayList<SelectRecipeHomeBean>() : list;
    }

    public static SelectRecipePo jsonToSelectRecipePo(Object json) {
        return bean(json, SelectRecipePo.class);
    }

    public static ListPo<ServiceProductItem> jsonToServiceProductItem(Object json) {
        return listPo(json, ServiceProductItem.class);
    }

    public static ShoppingMallGoods jsonToShoppingMallGoods(Object json) {
        return bean(json, ShoppingMallGoods.class);
    }

    public static SpecialityData jsonToSpecialityBean(Object json) {
        return bean(json, SpecialityData.class);
    }

    /** The app's stored lists are written as {"list":[...]} (JsonListTool); the server's id lists are bare arrays. */
    public static List<String> jsonToStringList(Object json) {
        // For ["a","b"] the wrapper read fails, listPo gives null and list reads the bare array;
        // for {"list":["a"]} the first read succeeds.
        ListPo<String> stored = listPo(json, String.class);
        // An object without a list field gives a wrapper whose list is null, so it also falls
        // back, and list then returns an empty list since an object isn't an array.
        return stored != null && stored.getList() != null ? stored.getList() : list(json, String.class);
    }

    public static List<SubClassidPo> jsonToSubClassidPo(Object json) {
        return list(json, SubClassidPo.class);
    }

    public static SystemPo jsonToSystemPo(Object json) {
        return bean(json, SystemPo.class);
    }

    public static TagTipPo jsonToTagTip(Object json) {
        return bean(json, TagTipPo.class);
    }

    public static TagsPo jsonToTagsPo(Object json) {
        return bean(json, TagsPo.class);
    }

    /**
     * Null on bad text, where jsonToRecipe throws for the same ContentBean.
     */
    public static ContentBean jsonToUpdate(Object json) {
        return bean(json, ContentBean.class);
    }

    public static UserMessagePo jsonToUserMessagePo(Object json) {
        return bean(json, UserMessagePo.class);
    }

    /**
     * Returns UsersPo, while vertifyLogin returns UserPo.
     */
    public static UsersPo jsonToUserPo(Object json) {
        return bean(json, UsersPo.class);
    }

    public static DiscussionPo jsonToWeiboDiscussion(Object json) {
        return bean(json, DiscussionPo.class);
    }

    public static WeiboDiscussionPo jsonToWeiboDiscussionNew(Object json) {
        return bean(json, WeiboDiscussionPo.class);
    }

    public static WeiboPo jsonToWeiboPo(Object json) {
        return bean(json, WeiboPo.class);
    }

    /**
     * Despite the string prefix, org.json arrays work too, since the input is read through
     * toString.
     */
    public static ArrayList<GoodsMenuPo> stringToGoodsMenuPoList(Object json) {
        return list(json, GoodsMenuPo.class);
    }

    public static ArrayList<MaterialPo> stringToMaterial(Object json) {
        return list(json, MaterialPo.class);
    }

    public static RecipeAdPo stringToRecipeAdPo(Object json) {
        return bean(json, RecipeAdPo.class);
    }

    public static ArrayList<RecommendPo> stringToRecommendPoList(Object json) {
        return list(json, RecommendPo.class);
    }

    public static ShopPo stringToShopPo(Object json) {
        return bean(json, ShopPo.class);
    }

    public static ArrayList<ShoppingMallGoods> stringToShoppingMallGoodsList(Object json) {
        return list(json, ShoppingMallGoods.class);
    }

    public static ArrayList<DiscussionPo> stringTodiscussoinList(Object json) {
        return list(json, DiscussionPo.class);
    }

    /**
     * Reads UserPo, which jsonToUserPo doesn't: that one returns UsersPo; null on null or
     * unreadable input.
     */
    public static UserPo vertifyLogin(Object json) {
        return bean(json, UserPo.class);
    }
}
