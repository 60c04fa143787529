/*
 * Shows a web page in an activity and keeps its own page history. Intent extras give the URL, the
 * title and which bars to show. A chrome client and a web view client report progress, errors,
 * file picks and full-screen video back through the WebViewCallback methods. onProgress pushes a
 * URL onto urlStack when a load made with the web view's touch flag set reaches 100, and replaces
 * the top entry for loads made without it. onBackPressed walks that stack before closing. Protocol
 * mode adds agree and cancel buttons, and subclasses hook in through onContentViewBound,
 * onPageLoadStarted, onPageLoadFinished and createJsInterface.
 */
package com.xiaomi.wearable.common.base.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.wearable.common.base.ui.webview.ActivityChromeClient;
import com.xiaomi.wearable.common.base.ui.webview.CommonWebViewClient;
import com.xiaomi.wearable.common.base.ui.webview.CustomWebView;
import com.xiaomi.wearable.common.base.ui.webview.InnerJavaScriptImpl;
import com.xiaomi.wearable.common.base.ui.webview.WebViewCallback;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import modules.common.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class CommonBaseWebViewActivity extends BaseFragmentActivity
        implements WebViewCallback {
    public static final String EXTRA_TITLE = "Title";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_IS_PROTOCOL = "is_protocol";
    public static final String EXTRA_IS_TITLE_BAR_SHOW = "is_title_bar_show";
    public static final String EXTRA_IS_SHOW_PROGRESS_BAR = "is_show_progress_bar";
    public static final String LOG_TAG = "|WEBVIEW|";

    /**
     * Links the chooser started in onFileChooser to its result, and both onActivityResult and
     * handleActivityResult check it.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;

    @BindView(R.id.flVideoContainer)
    FrameLayout flVideoContainer;

    protected String url;
    private boolean isProtocol;

    @BindView(R.id.common_webview_progress)
    ProgressBar progressBar;

    @BindView(R.id.common_webview_title)
    protected TitleBar titleBar;

    private String title;
    /**
     * Starts false here, but readIntentExtras sets it to true unless the intent says otherwise.
     */
    protected boolean titleBarShow = false;
    protected boolean progressBarShow = true;

    protected CustomWebView webView;

    /**
     * The top entry is the page now shown, and an empty stack means back closes the activity.
     */
    protected Stack<String> urlStack = new Stack<>();

    @BindView(R.id.no_notwork_view)
    View notNetView;

    private CommonWebViewClient webViewClient;
    /**
     * Set by onFileChooser and held until the picker returns, then answered once and cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private Unbinder unbinder;

    /**
     * Called after binding and web view setup but before the first loadUrl, so a subclass can
     * change views before the page starts.
     */
    protected void onContentViewBound(View contentView) {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallback != null) {
            Uri[] uris = null;
            boolean resultOk = (resultCode == RESULT_OK);
            // A cancelled pick or missing data leaves uris null, and that null is delivered to
            // tell the page nothing was chosen.
            if (resultOk && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // A multiple pick arrives as ClipData, and each item's URI fills the array in
                // order.
                if (clipData != null) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                }
                // When a data string is present, this single URI replaces any clip list built
                // above, so if both are set the page receives one URI.
                if (dataString != null) {
                    uris = new Uri[]{Uri.parse(dataString)};
                }
            }
            filePathCallback.onReceiveValue(uris);
            // Cleared so a later result can never answer the same callback twice.
            filePathCallback = null;
        }
    }

    private void readIntentExtras(Intent intent) {
        title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);
        isProtocol = intent.getBooleanExtra(EXTRA_IS_PROTOCOL, false);
        // The title bar and the progress bar default to shown when these extras are absent.
        titleBarShow = intent.getBooleanExtra(EXTRA_IS_TITLE_BAR_SHOW, true);
        progressBarShow = intent.getBooleanExtra(EXTRA_IS_SHOW_PROGRESS_BAR, true);
    }

    private boolean isCurrentUrl(String url) {
        if (urlStack.empty()) {
            return false;
        }

        String ret = urlStack.peek();
        if (ret.endsWith("/")) {
            ret = ret.substring(0, ret.length() - 1);
        }

        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return ret.equals(url);

    }

    /**
     * Runs after every completed load, so the title bar's visibility and listeners are reapplied
     * each time.
     */
    private void setupTitleBar() {
        if (titleBarShow) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setOnRightIconClickListener(this::onRightIconClick);
            titleBar.setOnRightIcon2ClickListener(this::onCloseClick);
            titleBar.setOnLeftIconClickListener(this::onBackPressed);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the bar at once, even when titleBarShow is false, and hides only the back icon.
     * setupTitleBar then hides the whole bar after the first completed load. A non-empty intent
     * title also makes setTitle skip page titles.
     */
    private void initTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        if (!titleBarShow) {
            titleBar.getLeftIcon().setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    private void initWebView() {
        // Built on the application context. The client gets a WeakReference to this activity, not
        // a strong one.
        webView = new CustomWebView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        ActivityChromeClient chromeClient = new ActivityChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        webViewClient = new CommonWebViewClient(new WeakReference<>(this));
        webView.setWebViewClient(webViewClient);
        FrameLayout container = findViewById(R.id.webview_container);
        // Index 0 places the web view beneath the container's other children.
        container.addView(webView, 0);

        findViewById(R.id.bottom_btn_layout).setVisibility(isProtocol ? View.VISIBLE : View.GONE);
        // Page script reaches the object returned by createJsInterface under the name "m2w".
        webView.addJavascriptInterface(createJsInterface(), "m2w");

    }

    public void onTitleBarShow() {
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFileChooser(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onCustomViewChanged(boolean isFullscreen, View video) {
        // Full screen moves the video into flVideoContainer and requests landscape, then
        // onConfigurationChanged adds the fullscreen window flag. Leaving removes every child and
        // returns to portrait.
        if (isFullscreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            flVideoContainer.addView(video);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            webView.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            flVideoContainer.removeAllViews();
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API 21 through 25 the override configuration is dropped and the base keeps its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return;
        }
        super.applyOverrideConfiguration(overrideConfiguration);

    }

    @Override
    public void onPopHistory() {
        if (!urlStack.empty()) {
            String redirectUrl = urlStack.pop();
            Logger.debug(LOG_TAG + "redirect pop url:" + redirectUrl);
        }
    }

    public void onTitleBarHide() {
    }

    @Override
    public void onProgress(int progress) {
        // For example, with the stack at [A], a load of B made with the touch flag set reaches
        // 100. B is not the top, so the flag is cleared and the stack becomes [A,B]. A later load
        // C without the flag replaces the top, giving [A,C].
        if (progress >= 100) {
            String url = webView.getUrl();
            if (url != null) {
                if (webView.isTouchFlag()) {
                    Logger.debug(LOG_TAG + "currentUrl:" + url);
                    if (!isCurrentUrl(url)) {
                        webView.setTouchFlag(false);
                        urlStack.push(url);
                    }
                    // Whatever consumePendingError returns is passed on as the success argument.
                    onPageLoadFinished(webViewClient.consumePendingError());
                } else {
                    if (!urlStack.empty()) {
                        urlStack.pop();
                    }
                    urlStack.push(url);
                    Logger.debug(LOG_TAG + "re currentUrl:" + url);
                }
            }
            // onBackPressed reads this flag to decide whether the top entry already holds the page
            // being shown.
            webView.setIsLoading(false);
            progressBar.setVisibility(View.GONE);
            setupTitleBar();
        } else {
            // The loading flag makes onPageLoadStarted fire once per load, and it stays set until
            // progress reaches 100.
            if (!webView.isLoading() && webView.isTouchFlag()) {
                webView.setIsLoading(true);
                onPageLoadStarted();
            }
            if (progressBarShow) {
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
    }

    protected void onPageLoadStarted() {

    }


    @Override
    protected int setContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    public void setTitle(String title) {
        // Page titles are used only when the intent gave no title. Titles containing "http" or
        // "watch.iot" are skipped, so the bar keeps its earlier text.
        if (titleBarShow && TextUtils.isEmpty(this.title)
                && !title.contains("http") && !title.contains("watch.iot")) {
            titleBar.setTitle(title);
        }
    }

    protected void onPageLoadFinished(boolean success) {
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        // The overlay is hidden only if the retry row is already gone, so an error view shown by
        // showNoNetworkView stays up after the load.
        if (notNetView.findViewById(R.id.no_network_linear).getVisibility() == View.GONE) {
            notNetView.setVisibility(View.GONE);
        }
        Logger.info(LOG_TAG + " onLoadFinish:" + success);
    }

    @Override
    protected void initContentView(View contentView) {
        // Binding must come first because initTitleBar and initWebView use the bound views. url
        // and title must already have been read by readIntentExtras in prepareToInit.
        unbinder = ButterKnife.bind(this, contentView);
        DateUtils2.setStatusBarDarkMode(this, true);
        initTitleBar();
        initWebView();
        onContentViewBound(contentView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (webViewClient != null) {
            // The client's request is disposed before the web view is released and nulled.
            webViewClient.disposeRequest();
        }
        if (webView != null) {
            webView.release();
            webView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // Without a pending callback there is nothing to answer, so the result is ignored.
        if (filePathCallback == null) {
            return;
        }
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onBackPressed() {
        // Back walks urlStack. If the stack is [A,B] and nothing is loading, B is popped and A
        // reloads with the touch flag set, and at 100 A equals the top, so nothing is pushed.
        // While C is loading over [A,B], nothing is popped, because C was never pushed, and B
        // reloads. Popping the last entry falls through to closing.
        if (!urlStack.empty()) {
            titleBar.getRightIcon().setTag(null);
            webView.setTouchFlag(true);
            if (!webView.isLoading()) {
                Logger.debug(LOG_TAG + "isLoading false sets pop");
                urlStack.pop();
            } else {
                Logger.debug(LOG_TAG + "isLoading true");
            }
            if (!urlStack.empty()) {
                webView.loadUrl(urlStack.peek());
                Logger.debug(String.format("%s go back,urlSets.size:%d", LOG_TAG, urlStack.size()));
                return;
            }
        }
        onBackPressedDefault();
        Logger.debug(LOG_TAG + "sets empty onBackPressed");
    }

    /**
     * Subclasses can override this to change what happens when the history is used up. This
     * version runs the platform's back handling.
     */
    protected void onBackPressedDefault() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, set by onCustomViewChanged for video, makes the window fullscreen, and
        // portrait restores the status bar.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }


    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * The token of a web login is the address that signs the page in.
     */
    @Override
    public void onLoginToken(String token) {
        loadUrl(token);
    }


    @Override
    public void onNetworkError() {
        showNoNetworkView();
    }

    @Override
    public void onLoadError() {
        showNoNetworkView();
    }

    @Override
    public void onHttpError() {
        showNoNetworkView();
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Shows both the overlay and the retry row, and onPageLoadFinished checks the row's
     * visibility.
     */
    public void showNoNetworkView() {
        if (notNetView != null) {
            notNetView.setVisibility(View.VISIBLE);
            notNetView.findViewById(R.id.no_network_linear).setVisibility(View.VISIBLE);
        }
    }

    public void onRightIconClick() {
    }

    public void onCloseClick() {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }


    @OnClick({R.id.proto_cancel_btn, R.id.proto_agree_btn, R.id.no_network_linear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.proto_cancel_btn:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.proto_agree_btn:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.no_network_linear:
                // Retry hides only the row and reloads, and onPageLoadFinished then hides the
                // overlay because the row is gone.
                view.setVisibility(View.GONE);
                webView.reload();
                break;
            default:
                break;
        }
    }

    public void hideNoNetworkView() {
        if (notNetView != null) {
            notNetView.setVisibility(View.GONE);
            notNetView.findViewById(R.id.no_network_linear).setVisibility(View.GONE);
        }
    }

    @Override
    protected void prepareToInit() {
        super.prepareToInit();
        // Reads the extras before initContentView needs url, title and the bar flags.
        readIntentExtras(getIntent());
    }

    /**
     * Called once from initWebView, so a subclass can expose a different bridge object to page
     * script.
     */
    protected InnerJavaScriptImpl createJsInterface() {
        return new InnerJavaScriptImpl(this);
    }
}
