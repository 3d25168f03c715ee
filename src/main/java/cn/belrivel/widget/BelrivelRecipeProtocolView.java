/*
 * Builds a centred, small grey line of clickable legal links from XML attributes: a leading title,
 * user-protocol and privacy links, optional third-party SDK and personal information list links,
 * and a final filing-record link, with the configured separator between links. Every link shares
 * one highlight colour, drops the underline and, on tap, passes its URL and the context to
 * UrlTool.handleUrl. The constructor reads and recycles the attributes before calling init, which
 * needs all of them and sets the finished text once.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.belrivel.R;
import cn.belrivel.util.UrlTool;

import com.binaryfork.spanny.Spanny;

public class BelrivelRecipeProtocolView extends AppCompatTextView{

    private Context mContext;
    private String title;                  //标题
    private String splitData;              //分隔符
    private final boolean needThirdSdk;          //是否需要第三方SDK 版本
    private final boolean needUserInfoList;      //是否需要个人信息清单

    public BelrivelRecipeProtocolView(Context context) {
        this(context,null);
    }

    public BelrivelRecipeProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BelrivelRecipeProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Attributes missing from the XML leave title and splitData null and both flags false;
        // init later turns the null strings into empty ones.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.BelrivelRecipeProtocol_View);
        title = attributes.getString(R.styleable.BelrivelRecipeProtocol_View_epv_title);
        splitData=attributes.getString(R.styleable.BelrivelRecipeProtocol_View_epv_split_data);
        needThirdSdk=attributes.getBoolean(R.styleable.BelrivelRecipeProtocol_View_epv_need_third_sdk,false);
        needUserInfoList=attributes.getBoolean(R.styleable.BelrivelRecipeProtocol_View_epv_need_user_info_list,false);
        attributes.recycle();
        init();
    }

    private void init(){
        // The query carries the app's package name and the lowercased device brand; this URL is
        // the one the user-protocol link below opens.
        String userInfoListUrl="https://app.protocol.example/html/belrivel-uniform-user-protocol.html?package="+
                mContext.getPackageName()+"&channel="+android.os.Build.BRAND.toLowerCase();
        final int highLightColor=Color.parseColor("#FFFEB34D");
        // Each ClickableSpan overrides updateDrawState to swap the default link look for the
        // highlight colour with no underline.
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String privacyUrl = "https://app.protocol.example/html/网上厨房/网上厨房隐私协议.html";
                UrlTool.handleUrl(privacyUrl, mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(highLightColor);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan userProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlTool.handleUrl(userInfoListUrl, mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(highLightColor);
                ds.setUnderlineText(false);
            }
        };

        // Empty defaults keep null out of the append calls below; with no separator set, the links
        // run together.
        title=title==null?"":title;
        splitData=splitData==null?"":splitData;

        // The order is fixed. With title "Read ", separator " and " and both flags false, the text
        // becomes "Read <user protocol> and <privacy> and <filing record>". Each link segment
        // carries both a ForegroundColorSpan and its ClickableSpan.
        Spanny spanny = new Spanny()
                .append(title)
                //用户及隐私协议
                .append(getContext().getString(R.string.user_protocol), new ForegroundColorSpan(highLightColor), userProtocol)
                .append(splitData)
                .append(getContext().getString(R.string.privacy_protocol), new ForegroundColorSpan(highLightColor), privacy);
        // Optional links are added only when their flag is set, each preceded by the separator so
        // spacing matches the fixed links.
        if (needThirdSdk){
            //第三方SDK版本
            String sdkUrl = "https://app.protocol.example/html/third-party-SDK-service.html?package=" +
                    mContext.getPackageName() + "&channel=" + android.os.Build.BRAND.toLowerCase();
            ClickableSpan sdk = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UrlTool.handleUrl(sdkUrl, mContext);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highLightColor);
                    ds.setUnderlineText(false);
                }
            };
            spanny.append(splitData).append(getContext().getString(R.string.third_sdk_list), new ForegroundColorSpan(highLightColor), sdk);
        }
        if (needUserInfoList){
            //个人信息清单
            String userInfoUrl= "https://static.protocol.example/html/mc%E4%B8%AA%E4%BA%BA%E4%BF%A1%E6%81%AF%E6%94%B6%E9%9B%86%E6%B8%85%E5%8D%95.html?package=" +
                    mContext.getPackageName() + "&channel=" + android.os.Build.BRAND.toLowerCase();
            ClickableSpan userInfo = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UrlTool.handleUrl(userInfoUrl, mContext);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(highLightColor);
                    ds.setUnderlineText(false);
                }
            };
            spanny .append(splitData).append(getContext().getString(R.string.user_info_list), new ForegroundColorSpan(highLightColor),userInfo);
        }

        ClickableSpan nums = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UrlTool.handleUrl("http://beian.miit.gov.cn/", mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(highLightColor);
                ds.setUnderlineText(false);
            }
        };
        // The filing-record link is always present and always last, whatever the flags.
        spanny.append(splitData).append(getContext().getString(R.string.zhe_icp), new ForegroundColorSpan(highLightColor),nums);
        setText(spanny);
        // A transparent highlight keeps a tapped link from getting a coloured background while
        // pressed.
        setHighlightColor(ContextCompat.getColor(mContext,android.R.color.transparent));
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // no link would open.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Colours only the non-link text (title and separators); link segments keep the highlight
        // colour from their spans.
        setTextColor(Color.parseColor("#FFA8A8A8"));
        // The single-argument setTextSize uses sp units.
        setTextSize(12);
        setGravity(Gravity.CENTER);//居中
    }
}
