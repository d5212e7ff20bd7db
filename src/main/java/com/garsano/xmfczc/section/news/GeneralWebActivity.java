/*
 * Shows a remote page inside a WebView, with a progress bar and a CustomView load-state overlay.
 * onCreate reads the url, name, isWho and announcementId extras. When announcementId is positive
 * or isWho is 1, it first calls NewsApi.removeDot and loads the address that call returns;
 * otherwise it loads the url extra. Both paths go through ApiConfig.getImageUrl and requestData.
 * requestData configures caching and JavaScript, exposes a JSKit bridge, sends account headers,
 * and installs a client that moves the overlay out of state 2 into state 0 or 3. Leaving hands
 * RESULT_OK and the caller's position extra back.
 */
package com.garsano.xmfczc.section.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.base.BaseActivity;
import com.garsano.xmfczc.general.helper.log.AppLog;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.HttpUtils;
import com.garsano.xmfczc.general.widget.CustomView;
import com.garsano.xmfczc.section.account.AccountConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class GeneralWebActivity extends BaseActivity implements
        View.OnClickListener,CustomView.OnLoadStateLinstener {

    ImageView btn_left;
    TextView tv_title;
    WebView webView;
    /**
     * Starts with a default title, but onCreate overwrites it with the name extra before setting
     * the header text.
     */
    public String ACTIVITY_NAME = "活动详情";
    /**
     * Holds the raw url extra. requestData takes its address as a parameter of the same name, so
     * it loads what onCreate passes in rather than reading this field.
     */
    public String htmlUrl;

    private ProgressBar mProgressBar;

    private JSKit js;
    private CustomView mCustomView;

    /**
     * Copied from the isWho extra and 0 when absent; a value of 1 routes onCreate through
     * removeDot even without an announcement id.
     */
    private int isWho = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_web);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Matches the 0 to 100 range that MyChromeClient receives in onProgressChanged, so
        // progress is set without scaling.
        mProgressBar.setMax(100);
        // Must run before the title is set and before any load, because it assigns tv_title,
        // webView and mCustomView, which the later steps use.
        bindView();
        Intent intent = getIntent();
        htmlUrl = intent.getStringExtra("url");
        ACTIVITY_NAME = intent.getStringExtra("name");
        tv_title.setText(ACTIVITY_NAME);

        isWho = intent.getIntExtra("isWho", 0);
        // Defaults to -1 when the extra is missing, so only a positive id (or isWho 1) takes the
        // removeDot path; for example, id 0 with isWho 0 loads the url extra directly.
        advicesId = getIntent().getIntExtra("announcementId", -1);
        if (advicesId > 0 || isWho == 1) {
            // 先清除未读标记，再用返回的地址加载页面
            removeDot();
        }else {
            requestData(ApiConfig.getImageUrl(htmlUrl));
        }
    }

    /**
     * Announcement id sent to removeDot; onCreate sets it before removeDot reads it.
     */
    int advicesId;
    private void removeDot() {
        // On a network error or failure the overlay shows state 3 and no page is requested; on
        // success the msg string is used as the address to load.
        NewsApi.getInstance().removeDot(this, advicesId, new NewsApi.GeneralCallBack() {
            @Override
            public void onNetworkError() {
                mCustomView.showLoadStateView(3);
            }

            @Override
            public void onSuccess(int code, String msg) {
                requestData(ApiConfig.getImageUrl(msg));
            }

            @Override
            public void onFailure(int code, String msg) {
                mCustomView.showLoadStateView(3);
            }
        });
    }

    private void bindView() {
        mCustomView = (CustomView) findViewById(R.id.data_error);
        mCustomView.setLoadStateLinstener(this);
        // The overlay stays in state 2 until the WebViewClient installed in requestData switches
        // it when the page finishes or fails.
        mCustomView.showLoadStateView(2);
        btn_left = (ImageView) findViewById(R.id.btn_head_back);
        tv_title = (TextView) findViewById(R.id.tv_home_head);
        webView = (WebView) findViewById(R.id.webView);
        btn_left.setOnClickListener(this);

    }

    private void requestData(String htmlUrl) {

        // Settings, the bridge and both clients are set up inside this method, so each call
        // reapplies them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 在线时使用默认缓存策略，离线时优先使用缓存
        if (HttpUtils.isNetworkConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebChromeClient(new MyChromeClient());

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // One directory under the app's private files area serves both the database and the
        // application cache.
        String path = this.getFilesDir().getAbsolutePath() + "/beenest/webcache";
        // 设置缓存目录
        webSettings.setDatabasePath(path);
        webSettings.setAppCachePath(path);
        // 开启缓存
        webSettings.setAppCacheEnabled(true);

        // 关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // JavaScript must be on for the page to reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);

        js = new JSKit(this);
        // Page scripts see the JSKit methods under the global name myjs, for example
        // myjs.callPhone(number).
        webView.addJavascriptInterface(js, "myjs");
        // 设置是否允许缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // 将显示内容缩小至屏幕宽度
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        /** 调用网页 **/

        webView.loadUrl(htmlUrl);

        // Account values from AccountConfig go out as request headers on this load; links followed
        // through shouldOverrideUrlLoading are loaded without them.
        Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
        additionalHttpHeaders.put("account", AccountConfig.getAccount(this));
        additionalHttpHeaders.put("accountId", String.valueOf(AccountConfig.getAccountId(this)));
        additionalHttpHeaders.put("random", String.valueOf(AccountConfig.getAccountRandom(this)));
        additionalHttpHeaders.put("random", String.valueOf(AccountConfig.getAccountRandom(this)));
        additionalHttpHeaders.put("leaveState", String.valueOf(AccountConfig.getLeaveState(this)));
        webView.loadUrl(htmlUrl, additionalHttpHeaders);
        webView.setWebViewClient(new WebViewClient() {
            // Reset when a page starts, set on error and checked when it finishes. onPageFinished
            // still fires after an error, and without this check it would replace state 3 with 0.
            private boolean loadError;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前WebView中打开链接
                view.loadUrl(url);
                // Returning true means the WebView does not load the URL itself; the loadUrl call
                // above does, so the new page passes through this same client.
                return true;
            }

            /*
              * webview开始加载页面调用
              */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadError = false;
                AppLog.redLog("AdDetails", "onPageStarted-----------");
            }

            /*
              *  webview完成页面加载调用
              */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLog.redLog("AdDetails", "onPageFinished-----------");
                if (!loadError) {
                    // Only a load without errors clears the overlay to state 0; after an error it
                    // keeps state 3.
                    mCustomView.showLoadStateView(0);
                }
            }

            /*
              * 页面加载出错时调用
              */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AppLog.redLog("AdDetails", "onReceivedError-----------");
                loadError = true;
                mCustomView.showLoadStateView(3);
            }

        });
    }

    /**
     * Feeds WebView load progress into mProgressBar. The page title it receives is not shown, so
     * the header keeps the name extra.
     */
    public class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
            // Example: progress 40 shows the bar at 40; progress 100 hides it until a later page
            // reports a lower value and shows it again.
            if (newProgress == 100) {
                // 隐藏进度条
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);

            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页可回退时，返回键先回退网页
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_head_back:
                // 点击返回 - 通知activity更新
                int position = getIntent().getIntExtra("position",-1);
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent );
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        int position = getIntent().getIntExtra("position", -1);
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onLoadData() {

    }
}
