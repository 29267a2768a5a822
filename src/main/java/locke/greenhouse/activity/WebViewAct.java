package locke.greenhouse.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import locke.greenhouse.R;
import locke.greenhouse.app.MyApplication;

/**
 * The page of the news item whose id is the "ID" extra, as the server serves it.
 */
public class WebViewAct extends BaseAct {
    private WebView webView;

    @Override
    protected int loadLayout() {
        return R.layout.act_web_view;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("楼盘动态");
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(MyApplication.server() + "/news.php?id=" + getIntent().getStringExtra("ID"));
    }

    public void OnClickView(View v) {
        finish();
    }
}
