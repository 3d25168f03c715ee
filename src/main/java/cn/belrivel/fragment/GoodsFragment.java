package cn.belrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One page of ShopFragment's stack: shows the "url" argument in a WebView, opens links as new
 * pages, hands the page title to the shop, and tells it when the page is taken off the stack.
 */
public class GoodsFragment extends MyFragment {

    public WebView webView;
    public String url;
    public String title_fragment;
    private GoodsInterface goodsInterface;

    public interface GoodsInterface {
        void creatFragment(String url);

        void setTitle(String title);

        void finishShop();
    }

    public void setGoodsInterface(GoodsInterface goodsInterface) {
        this.goodsInterface = goodsInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        url = getArguments() == null ? null : getArguments().getString("url");
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Each link opens as a new page on the shop's stack.
                if (goodsInterface == null) {
                    return false;
                }
                goodsInterface.creatFragment(link);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                title_fragment = title;
                if (goodsInterface != null) {
                    goodsInterface.setTitle(title);
                }
            }
        });
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Popped off the shop's back stack, not destroyed along with the shop.
        if (isRemoving() && goodsInterface != null) {
            goodsInterface.finishShop();
        }
    }
}
