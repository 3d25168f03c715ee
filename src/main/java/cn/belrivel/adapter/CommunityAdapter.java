/*
 * Renders WeiboPo posts in a community list. Positions below the size of the RecommendPo list are
 * drawn as top-text rows holding only a title or a shortened post. Every other position gets a
 * full row with avatar, highlighted nickname, optional post or reply time, icon-prefixed text,
 * counts and a thumbnail. Full rows are built in dealView, which shares the fields weiboString,
 * flag and stringMaps with dealUrl and checkWeiboStyle. The steps therefore run in a fixed order
 * for one row at a time: URL removal sets flag, the icon prefix reads it, and marker stripping
 * fills stringMaps for the highlight spans.
 */
package cn.belrivel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.RecommendPo;
import cn.belrivel.bean.WeiboPo;
import cn.belrivel.util.DateSet;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class CommunityAdapter extends BelrivelArrayAdapter<WeiboPo> {


    private Bitmap quoteBit;// 引
    private Bitmap recipeBit;// 菜

    private ImageSpan recipeSpan; // 菜关键字
    private ImageSpan quoteSpan; // 引关键字

    private String weiboString;

    /**
     * Only its size is read: that many leading positions render as top-text rows, and null or
     * empty means none do.
     */
    private ArrayList<RecommendPo> reP = new ArrayList<RecommendPo>();
    private int flag = 0; // 正文中是否含有链接

    /**
     * Start and end offsets of highlighted text in the current row's stripped string, refilled for
     * each row by checkWeiboStyle.
     */
    ArrayList<Map<String, Integer>> stringMaps = new ArrayList<Map<String, Integer>>();

    /**
     * Holds the key "pr" with "post" or "reply" to choose which time a full row shows; while it is
     * empty, no time is shown.
     */
    private HashMap<String, String> prMap = new HashMap<String, String>();
    private DateSet dateSet = new DateSet();
    /**
     * Taken once when the adapter is built, so every relative time is measured against that moment
     * rather than the time of binding.
     */
    private String timeString = dateSet.getDate();
    private DisplayTool displayTool = new DisplayTool();

    /**
     * Initialized after the super constructor runs; the context must be an Activity or the cast
     * throws.
     */
    private LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
    private DisplayTool dt = new DisplayTool(getContext());

    /**
     * Original posts keyed by mid; a row's forwarded text is shortened only when its mid is found
     * here.
     */
    private HashMap<String, WeiboPo> weiboMap;
    private Bitmap collection_Bit;
    private ImageSpan collectionSpan;

    /**
     * Leaves the RecommendPo list and prMap empty, so every row is a full row without a time
     * label.
     */
    public CommunityAdapter(Activity activity, ArrayList<WeiboPo> newsList,
                            HashMap<String, ContentBean> caiPuMap,
                            HashMap<String, WeiboPo> weiboMap,
                            HashMap<String, CollectionSharePo> shareMap) {
        super(activity, 0, newsList);
        this.weiboMap = weiboMap;
    }

    public CommunityAdapter(Activity activity, ArrayList<WeiboPo> newsList,
                            HashMap<String, ContentBean> caiPuMap,
                            HashMap<String, WeiboPo> weiboMap,
                            HashMap<String, CollectionSharePo> shareMap,
                            ArrayList<RecommendPo> rePo,
                            HashMap<String, String> p_rMap) {
        super(activity, 0, newsList);
        this.weiboMap = weiboMap;
        this.reP = rePo;
        this.prMap = p_rMap;
    }

    /**
     * Leaves the RecommendPo list empty, so no top-text rows are drawn.
     */
    public CommunityAdapter(Activity activity, ArrayList<WeiboPo> newsList,
                            HashMap<String, ContentBean> caiPuMap,
                            HashMap<String, WeiboPo> weiboMap,
                            HashMap<String, CollectionSharePo> shareMap,
                            HashMap<String, String> p_rMap) {
        super(activity, 0, newsList);
        this.weiboMap = weiboMap;
        this.prMap = p_rMap;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        WeiboPo po = getItem(position);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.community_items_new, null);
        }
        // The icon bitmaps and their ImageSpans are decoded on the first getView call and reused
        // by every later row.
        if (recipeBit == null) {
            recipeBit = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.icon_weibo_recipe);
            recipeSpan = new ImageSpan(getContext(), recipeBit);

        }
        if (quoteBit == null) {
            quoteBit = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.icon_weibo_quote);
            quoteSpan = new ImageSpan(getContext(), quoteBit);

        }
        if (collection_Bit == null) {
            collection_Bit = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.icon_weibo_collection);
            collectionSpan = new ImageSpan(getContext(), collection_Bit);
        }

        if (reP != null && (position < reP.size())) {
            ((RelativeLayout) rowView.findViewById(R.id.relayout))
                    .setVisibility(View.GONE);
            ((LinearLayout) rowView.findViewById(R.id.lilayout))
                    .setVisibility(View.GONE);
            ((LinearLayout) rowView.findViewById(R.id.toplinLayout))
                    .setVisibility(View.VISIBLE);
            TextView topView = (TextView) rowView.findViewById(R.id.top_text);
            try {
                // The text is the title when one is set; otherwise it is the first 18 characters
                // of the post plus "...", with each whitespace run turned into a comma, so "ab
                // cd" becomes "ab,cd". Any exception leaves the previous text in place.
                String text = "";
                if (!("".equals(po.getTitle()))) {
                    text = po.getTitle();
                } else {
                    if (po.getWeibo().length() > 18) {
                        text = po.getWeibo().substring(0, 18) + "...";
                    } else {
                        text = po.getWeibo();
                    }
                    text = text.replaceAll("\\s+", ",");

                }
                topView.setText(text);
            } catch (Exception e) {

            }
        } else {
            ((RelativeLayout) rowView.findViewById(R.id.relayout))
                    .setVisibility(View.VISIBLE);
            ((LinearLayout) rowView.findViewById(R.id.lilayout))
                    .setVisibility(View.VISIBLE);
            ((LinearLayout) rowView.findViewById(R.id.toplinLayout))
                    .setVisibility(View.GONE);

            // These parts are hidden up front so that a recycled row shows only what dealView
            // turns back on for this post.
            ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
            imageView.setVisibility(View.GONE);
            RelativeLayout commentLayout = (RelativeLayout) rowView
                    .findViewById(R.id.commentLayout);
            RelativeLayout enjoyLayout = (RelativeLayout) rowView
                    .findViewById(R.id.enjoyLayout);
            commentLayout.setVisibility(View.GONE);
            enjoyLayout.setVisibility(View.GONE);

            TextView timeTextView = (TextView) rowView.findViewById(R.id.timestring);
            timeTextView.setVisibility(View.GONE);

            dealView(rowView, imageView, po);
        }
        return rowView;
    }


    private void dealView(View rowView, ImageView imageView, WeiboPo po) {

        FrameLayout userimageLayout = (FrameLayout) rowView
                .findViewById(R.id.userimageLayout);
        // The avatar frame shows only when the post has a pic id; its image loads from
        // Constant.RECIPEPIC with the !s3 suffix.
        userimageLayout.setVisibility(View.GONE);

        ImageView userimage = (ImageView) rowView.findViewById(R.id.userimage);
        if (po != null) {
            if (po.getPic() != null) {
                userimageLayout.setVisibility(View.VISIBLE);
                String imageUrl = Constant.RECIPEPIC + po.getPic()
                        + ".jpg!s3";

                ImageLoader.getInstance().displayImage(imageUrl,
                        userimage, getDisplayImageOptions());
            }
        }
        TextView nameView = (TextView) rowView.findViewById(R.id.username);
        // "belrivel" marks the start of a highlight and "/belrivel" the end. "/belrivel" must be replaced
        // first, or the "belrivel" inside it would become an opening tag. For example,
        // "xecookVIP/belrivel" becomes x<font color="#ff7600">VIP</font>.
        String nameString = po.getNickname();
        nameString = nameString.replace("/belrivel", "</font>");
        nameString = nameString.replace("belrivel", "<font color=\"#ff7600\">");
        Spanned namestyle = Html.fromHtml(nameString);
        nameView.setText(namestyle);

        TextView timeView = (TextView) rowView.findViewById(R.id.timestring);
        // A non-empty prMap must hold the key "pr", or the equals call throws
        // NullPointerException; any value other than "post" or "reply" shows no time.
        if (prMap.size() > 0) {
            if (prMap.get("pr").equals("post")) {
                if (po.getAddtimefull() != null
                        && po.getAddtimefull().length() > 0) {
                    timeView.setVisibility(View.VISIBLE);
                    String at = po.getAddtimefull();
                    if (po.getAddtimefull() != null
                            && po.getAddtimefull().length() > 0) {
                        timeView.setText("发表:"
                                + dateSet.date_different(timeString, at));
                    }
                }
            } else if (prMap.get("pr").equals("reply")) {
                if (po.getUpdatetime() != null
                        && po.getUpdatetime().length() > 0) {
                    timeView.setVisibility(View.VISIBLE);
                    String at = po.getUpdatetime();
                    if (po.getUpdatetime() != null
                            && po.getUpdatetime().length() > 0) {
                        timeView.setText("回复:"
                                + dateSet.date_different(timeString, at));
                    }


                }
            }
        }

        TextView weibo = (TextView) rowView.findViewById(R.id.weibo);

        // Only a disabled value of "0" renders the post; any other value shows the fixed
        // deleted-topic text.
        if (po.getDisabled().equals("0")) {
            weiboString = po.getWeibo();

            if (po.getMid() != null && po.getMid().trim().length() > 0) {
                WeiboPo weiboPo1 = weiboMap.get(po.getMid());
                if (weiboPo1 != null) {
                    // The class [//] matches a single '/', so the string splits at each slash. For
                    // example "a//b" gives three parts and keeps "a", while "a//b/c" gives four
                    // parts and keeps "a//c".
                    String[] strs = weiboString.split("[//]");
                    if (strs.length > 1) {


                        if (strs.length == 3) {
                            weiboString = strs[0];
                        } else if (strs.length > 3) {
                            weiboString = strs[0] + "//" + strs[3];
                        }


                    }
                }
            }
            // Reset for each row because dealUrl only ever sets it to 1. A non-empty title skips
            // dealUrl, so flag stays 0 and URLs in the post then add no quote icon.
            flag = 0;
            if (!po.getTitle().equals("")) {
                weiboString = po.getTitle();
            } else {
                weiboString = dealUrl(weiboString);
            }

            if (weiboString != null) {
                // The limit counts the "belrivel" markers, which checkWeiboStyle strips later. The
                // icon prefix is added afterwards and does not count.
                if (weiboString.trim().length() > 28) {
                    // For example a 30-character string becomes its first 28 characters plus
                    // "...", 31 characters in all.
                    weiboString = weiboString.substring(0, 28) + "...";
                }

            }
            // Icons are added in the order collection, quote, recipe, and forshort gains a
            // matching three-character prefix for each one, so icon i sits at character i*3.
            List<ImageSpan> list = new ArrayList<ImageSpan>();
            String forshort = "";

            if (!po.getCollectionid().equals("")) {
                list.add(collectionSpan);
                forshort += "辑  ";
            }
            if ((po.getMid() != null && !po.getMid().equals("")) || (flag == 1)) {
                list.add(quoteSpan);
                forshort += "引  ";


            }
            if (!po.getList().equals("")) {
                list.add(recipeSpan);
                forshort += "菜  ";

            }

            // The prefix is added before checkWeiboStyle runs, so the recorded highlight offsets
            // already include it.
            weiboString = forshort + weiboString;

            // 把 belrivel 与 /belrivel 之间的文字标为高亮色
            if (stringMaps == null) {
                stringMaps = new ArrayList<Map<String, Integer>>();
            } else {
                // Cleared for each row so the previous row's highlight offsets are not applied
                // again.
                stringMaps.clear();
            }

            // Strips the markers from the weiboString field and records their offsets. The builder
            // must be created after this call so that it wraps the stripped text.
            checkWeiboStyle(weiboString);
            SpannableStringBuilder style = new SpannableStringBuilder(
                    weiboString);
            for (int i = 0; i < list.size(); i++) {
                // Each ImageSpan replaces the first character of its prefix; for example, with
                // quote and recipe icons the text starts "引  菜  " and the spans cover [0,1) and
                // [3,4).
                style.setSpan(list.get(i), i * 3, i * 3 + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (int i = 0; i < stringMaps.size(); i++) {
                // A start marker with no closing "/belrivel" records end -1. setSpan then throws, and
                // that highlight is skipped.
                try {

                    Map<String, Integer> map = stringMaps.get(i);
                    style.setSpan(new ForegroundColorSpan(getContext()
                                    .getResources().getColor(R.color.fff7600)),
                            map.get("start").intValue(), map.get("end")
                                    .intValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                }
            }


            weibo.setText(style);

            TextView comment = (TextView) rowView.findViewById(R.id.comment);
            TextView enjoy = (TextView) rowView.findViewById(R.id.enjoy);
            RelativeLayout commentLayout = (RelativeLayout) rowView
                    .findViewById(R.id.commentLayout);
            RelativeLayout enjoyLayout = (RelativeLayout) rowView
                    .findViewById(R.id.enjoyLayout);

            // A count of zero leaves its layout hidden, as getView left it.
            if (po.getComment() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                comment.setText(po.getComment() + "");
            }

            if (po.getEnjoy() > 0) {
                enjoyLayout.setVisibility(View.VISIBLE);
                enjoy.setText(po.getEnjoy() + "");
            }


            // A thumbnail shows only when the picid is longer than one character.
            if (po.getPicid() != null && po.getPicid().length() > 1) {
                String imageUrl = Constant.RECIPEPIC + po.getPicid()
                        + ".jpg!s3";

                imageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());
            }

        } else {
            weibo.setText("该话题已被删除");
        }
    }

    /**
     * Each pass removes the first "belrivel" and the next "/belrivel" and records the span between them
     * in the stripped text. For example, "aecookbb/ecookc" becomes "abbc" with span [1,3). Later
     * pairs lie after earlier spans, so recorded offsets stay valid.
     */
    private void checkWeiboStyle(String weiboString2) {
        try {
            if (weiboString2.contains("belrivel")) {

                // Recursion ends once no "belrivel" remains, and each pass removes one, so it
                // terminates. An exception stops processing and keeps the pairs recorded so far.
                int a = weiboString2.indexOf("belrivel");
                Map<String, Integer> map = new HashMap<String, Integer>();
                String s = weiboString2.replaceFirst("belrivel", "");
                int b = s.indexOf("/belrivel");

                String s1 = s.replaceFirst("/belrivel", "");
                map.put("start", a);
                map.put("end", b);
                stringMaps.add(map);
                // Writes the adapter field, not the parameter, so dealView sees the stripped text
                // in weiboString after the call returns.
                weiboString = s1;

                checkWeiboStyle(weiboString);
            }

        } catch (Exception e) {
        }
    }

    protected void showToast(String t) {
        // The toast uses the custom R.layout.toast view with its content TextView set to the
        // message; the context must be an Activity for the cast.
        View view = inflateView(R.layout.toast);
        TextView tv = (TextView) view.findViewById(R.id.content);
        tv.setText(t);
        Toast toast = new Toast((Activity) getContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private View inflateView(int resource) {
        LayoutInflater vi = (LayoutInflater) ((Activity) getContext())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return vi.inflate(resource, null);
    }

    private String dealUrl(String weiboString) {
        String jiexiurl = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";
        Pattern pattern = Pattern.compile(jiexiurl, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(weiboString);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, "");
            flag = 1;
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

}
