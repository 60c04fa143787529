/*
 * Turns a list of ECG sample values passed in the launching intent into a PDF report and shows it
 * in a WebView. onCreate exits at once when the list is missing or empty. Otherwise it configures
 * the WebView, builds the report's text fields from the cached user profile and the intent
 * timestamp, and hands the samples and fields to the PDF generator. When the generator reports the
 * file path, an asset HTML page is loaded with that path as its query string. When it reports
 * missing information, the activity closes.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.DateUtils2;
import app.util.date.DateHelper;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.home.widget.ecg.EcgPdfReport;
import com.xiaomi.wearable.home.widget.ecg.data.EcgPdfReportData;
import com.xiaomi.wearable2.R;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.prefs.UserInfoManager;

public class EcgReportPdfActivity extends BaseFragmentActivity {
    private static final String TAG = "EcgReportPdfActivity";
    /**
     * Assigned in initContentView, then used by configureWebSettings and by the PDF callback.
     */
    WebView webView;

    private List<Integer> realTimeValues;
    /**
     * Intent extra key for the ArrayList<Integer> of samples, filled by the single-report
     * fragment.
     */
    public static final String REAL_TIME_VALUE_LIST_KEY = "key_real_time_value_list";

    @Override
    protected int setContentViewId() {
        return R.layout.activity_reporter_pdf;
    }

    @Override
    protected void initContentView(View content) {
        webView = findViewById(R.id.ecg_report_pdf_view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realTimeValues = getIntent().getIntegerArrayListExtra(REAL_TIME_VALUE_LIST_KEY);
        // Returning here skips configureWebSettings and generatePdf, so neither the WebView nor
        // the generator ever sees an empty series.
        if (realTimeValues == null || realTimeValues.isEmpty()) {
            finish();
            return;
        }

        // configureWebSettings dereferences webView, so initContentView must already have assigned
        // it. The settings are applied before generatePdf, so the page loaded in onPdfCreated
        // already has JavaScript and file access enabled.
        configureWebSettings();
        generatePdf();
        findViewById(R.id.iv_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void generatePdf() {
        // The file name uses whole seconds since the epoch; the integer division drops
        // milliseconds, so a call 1500 ms after the epoch would give "1_ecg.pdf".
        String pdfName = System.currentTimeMillis() / 1000 +
                "_ecg.pdf";
        String pdfPath = FileUtil.getAppFilesPath() + File.separator + pdfName;
        EcgPdfReportData report = buildPdfReport();
        EcgPdfReport.generatePdf(pdfPath, realTimeValues, report, new EcgPdfReport.PdfCallback() {
            @Override
            public void onInfoMissing(EcgPdfReportData report) {
                finish();
            }

            @Override
            public void onPdfCreated(String pdfPath) {
                LogUtils2.logDebug(TAG, "pdfPath=" + pdfPath);
                // The generated file's path becomes the query part of the asset page URL, after
                // the "?".
                webView.loadUrl("file:///android_asset/ecg/ecg_reporter_pdf.html?" + pdfPath);
            }
        });
    }

    private EcgPdfReportData buildPdfReport() {
        EcgPdfReportData ecgPdfReportData = new EcgPdfReportData();
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        UserModel.UserProfile userProfile = userInfoManager.getUserProfile();
        // Without a profile, the title, gender, language flag, weight, height, note, measure time,
        // remark and age all stay unset; only the source below may still be filled.
        if (userProfile != null) {
            ecgPdfReportData.setReportTitle(getResources().getString(R.string.ecg_measure_pdf_reporter));
            Locale locale = getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            // Any sex value other than a case-insensitive "male", including null, gets the female
            // label.
            ecgPdfReportData.setGender(getString("male".equalsIgnoreCase(userProfile.sex) ?
                    R.string.common_male : R.string.common_female));
            // Compares the language code against "en"; both operands of the OR
            // are the same test.
            ecgPdfReportData.setEnglish(language != null && (language.equalsIgnoreCase("en") || language.equalsIgnoreCase("en")));
            ecgPdfReportData.setWeight(String.valueOf(userProfile.weight));
            ecgPdfReportData.setHeight(String.valueOf(userProfile.height));
            ecgPdfReportData.setConsultNote(getResources().getString(R.string.ecg_pdf_reporter_only_consult));
            // This is the same "time_stamp" extra the fragment sends. A zero or negative value
            // falls back to the current time in whole seconds, so the value is handled as seconds
            // since the epoch.
            long timeStamp = getIntent().getLongExtra("time_stamp", 0);
            if (timeStamp <= 0L) {
                timeStamp = System.currentTimeMillis() / 1000;
            }
            String measureTime = PaceFormatter.formatTimestamp(timeStamp, "yyyy-MM-dd HH:mm:ss");
            ecgPdfReportData.setMeasureTime(measureTime);
            ecgPdfReportData.setRemark("");
            // An empty birth string skips parsing entirely, leaving age unset.
            if (!TextUtils.isEmpty(userProfile.birth)) {
                Date date = DateUtils2.parseDate(userProfile.birth);
                if (date != null) {
                    // The age field receives the age in years from the birth date; an unparsable
                    // birth date leaves age unset.
                    ecgPdfReportData.setAge(String.valueOf(DateHelper.getAge(date)));
                }
            }
        }

        ArticleRecord articleRecord = userInfoManager.getCachedUserInfo();
        String articleCode = "";
        String articleName = "";
        // The source prefers the record's url, then its title, then its code; when all three are
        // empty, no source is set.
        if (articleRecord != null) {
            articleCode = articleRecord.code;
            articleName = articleRecord.url;
            if (TextUtils.isEmpty(articleName)) {
                articleName = articleRecord.title;
            }
        }
        if (!TextUtils.isEmpty(articleName)) {
            ecgPdfReportData.setSource(articleName);
        } else if (!TextUtils.isEmpty(articleCode)) {
            ecgPdfReportData.setSource(articleCode);
        }
        return ecgPdfReportData;
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //support js
        webSettings.setJavaScriptEnabled(true);

        //support local file access
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        //zoom
        webSettings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden. The wide viewport and overview mode fit the page to the screen, starting from
        // the 20 percent initial scale set below.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setInitialScale(20);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.supportMultipleWindows();
        webSettings.setSupportMultipleWindows(true);
    }
}
