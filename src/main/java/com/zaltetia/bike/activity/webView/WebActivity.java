/*
 * Shows a web page chosen by a numeric business code passed in the intent. onCreate binds the
 * views and configures the WebView. For any code other than -1, it then asks HtmlUrlPresenter for
 * the page address and sets a title from getTitleForBizCode. The address comes back through
 * showHtmlUrl, which loads it. Both the toolbar back view and the system back key go through
 * goBackOrFinish, which steps back in the page history before it closes the screen.
 */
package com.zaltetia.bike.activity.webView;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.basekit.base.activity.BaseActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.zaltetia.bike.R;
import com.zaltetia.bike.iview.HtmlUrlIView;
import com.zaltetia.bike.presenter.HtmlUrlPresenter;
import com.zaltetia.bike.widget.AutoToolbar;

/**
 * 网页信息展示
 */
 public class WebActivity extends BaseActivity  implements HtmlUrlIView {

    @Bind(R.id.txt_tb)
    TextView mTvTitle;
    @Bind(R.id.wb_infor)
    WebView mWebView;
    @Bind(R.id.tb_bar)
    AutoToolbar mAutoToolbar;
    @Bind(R.id.pb_loading)
    ProgressBar mPbLoading;

    /**
     * This is the intent extra key that holds the business code as an int.
     */
    public static final String INTENT_BIZ_CODE = "INTENT_BIZ_CODE";

    private int bizCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mAutoToolbar.setTitle("");
        setSupportActionBar(mAutoToolbar);
        mTvTitle.setText("加载中");

        setupWebView();

        Intent intent = getIntent();
        if(null != intent){
            // A missing extra gives -1, which skips loading and leaves the title as "加载中".
            bizCode = intent.getIntExtra(INTENT_BIZ_CODE,-1);
        }
        if (bizCode != -1){
            HtmlUrlPresenter presenter = new HtmlUrlPresenter(this,this);
            presenter.loadHtmlUrl(String.valueOf(bizCode));
            // The title is set right after the load request, without waiting for the address to
            // arrive.
            mTvTitle.setText(String.format("%s",getTitleForBizCode(bizCode)));
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(){
        mWebView.setWebViewClient(new WebViewClient());
        // JavaScript and zoom are enabled, and LOAD_NO_CACHE makes each load go to the network
        // rather than the cache. Wide viewport and overview mode are set, and setInitialScale(100)
        // asks for 100% scale.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setInitialScale(100);
        // 设置WebChromeClient类
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Progress runs from 0 to 100. Below 100 the bar is shown if hidden and set to the
            // value, so 40 fills 40%; at 100 the bar is hidden.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Activity的进度条显示
                if (newProgress==100) {
                    mPbLoading.setVisibility(View.GONE);
                }else {
                    if (mPbLoading.getVisibility() == View.GONE)
                        mPbLoading.setVisibility(View.VISIBLE);
                    mPbLoading.setProgress(newProgress);
                }
            }
        });


        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }
    @Override
    protected int getLayoutId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
        return R.layout.activity_web;
    }

    @OnClick(R.id.rl_back)
    public void onViewClicked() {
        goBackOrFinish();
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    /**
     * Both the toolbar back view and the back key use this. With history, e.g. after following one
     * link, the first press returns to the previous page and the next press closes the screen.
     */
    public void goBackOrFinish(){
        // 根据webview上一页的浏览状态，处理back键
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            //否则
            finish();
        }
    }

    @Override
    public void showHtmlUrl(String htmlUrl) {

        // An empty or null address is ignored, and the WebView is left as it was.
        if (!TextUtils.isEmpty(htmlUrl))
        mWebView.loadUrl(htmlUrl);

    }
    public String getTitleForBizCode(int bizCode){
        // Codes without a case, such as 90010, keep the default title "加载中".
        String title = "加载中";
        switch (bizCode){

             case 90001:
                 title = "关于我们";
                 break;
            case 90002:
                title = "活动";
                break;
            case 90003:
                title = "信用";
                break;
            case 90004:
                title = "积分说明";
                break;
             case 90005:
                 title = "打赏与计价";
                 break;
            case 90006:
                title = "下载";
                break;
            case 90007:
                title = "使用、打赏及计价说明";
                break;
            case 90008:
                title = "充值协议";
                break;
            case 90009:
                title = "用户协议";
                break;
            case 90011:
                title = "注册问题";
                break;
            case 90012:
                title = "违规申诉";
                break;
            case 90013:
                title = "用车异常问题";
                break;
            case 90014:
                title = "余额退款";
                break;
            case 90015:
                title = "其他问题";
                break;

         }
        return title;
    }

}
