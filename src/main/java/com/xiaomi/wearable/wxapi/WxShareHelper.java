/*
 * Shares text, images, web pages, music and video to WeChat through its open SDK, using one lazily
 * built shared helper. Most share methods first call isSceneSupported, which checks that WeChat is
 * installed and, for the timeline, that its API level is high enough, and shows a toast when not.
 * Media shares build a WXMediaMessage at once with a launcher-icon placeholder thumbnail. A
 * background thread then loads the real image, swaps it in, compresses the thumbnail and sends the
 * request through the shared IWXAPI. That IWXAPI is created on first use or replaced by
 * registerApi, and the app id comes from manifest metadata.
 */
package com.xiaomi.wearable.wxapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppSignatureUtils;
import com.xiaomi.wearable.common.util.BitmapUtil;
import com.xiaomi.wearable2.R;
import app.share.BitmapSaver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WxShareHelper {

    /**
     * Metadata key that getInstance reads the app id from, and only when appId is still null.
     */
    private static final String appIdKey = "WX_APP_ID";
    /**
     * Shared helper; it is only assigned inside getInstance's locked block.
     */
    private static WxShareHelper instance;
    /**
     * Lowest getWXAppSupportAPI value at which isTimelineSupported reports timeline sharing as
     * possible.
     */
    private static final int timelineSupportVersion = 0x21020001;
    /**
     * Static, so the value the constructor writes is what every IWXAPI created here is bound to.
     */
    private static String appId;
    /**
     * Edge length in pixels for both thumbnail dimensions, so aspect ratio is not kept: a 400x200
     * image becomes a 100x100 thumbnail.
     */
    private static final int thumbSize = 100;

    /**
     * Null until getApi, isWxInstalled or registerApi creates it; registerApi replaces any earlier
     * instance.
     */
    private IWXAPI api;

    private WxShareHelper(String appId) {
        WxShareHelper.appId = appId;
    }

    /**
     * Sends an already saved image by its file path; the passed bitmap only supplies the
     * thumbnail. The request leaves from a new thread, so this returns before anything is sent.
     */
    private void shareImageFile(String filePath, Bitmap bitmap, String title,
                                String desc, final int scene) {
        if (!isSceneSupported(scene))
            return;

        // Placeholder content used until the thread swaps in the real image; it also stays as the
        // thumbnail source if the thread's work throws.
        Bitmap headIcon = BitmapFactory.decodeResource(
                WearableApplication.getInstance().getResources(),
                R.mipmap.ic_launcher);
        WXMediaMessage msg = new WXMediaMessage();
        WXImageObject wxImageObj = new WXImageObject(headIcon);
        msg.mediaObject = wxImageObj;
        msg.title = title;
        msg.description = desc;
        // One-element array so the lambda can reassign the thumbnail even though captured locals
        // must be effectively final.
        final Bitmap[] thumb = {Bitmap.createScaledBitmap(headIcon, thumbSize,
                thumbSize, true)};
        // Only the scaled copy is used from here on, so the full-size icon is recycled right away.
        headIcon.recycle();

        final WXMediaMessage message = msg;
        new Thread(() -> {
            try {
                WXImageObject wxImageObject = new WXImageObject();
                // WeChat receives the image through this path rather than as pixel data.
                wxImageObject.setImagePath(filePath);
                message.mediaObject = wxImageObject;
                thumb[0] = Bitmap.createScaledBitmap(bitmap, thumbSize,
                        thumbSize, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try block, so the request is still sent with the placeholder
            // thumbnail when scaling the bitmap fails.
            message.thumbData = BitmapUtil.toBytes(thumb[0], true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = message;
            req.scene = scene;
            WxShareHelper.this.getApi().sendReq(req);
        }).start();

    }

    /**
     * @param scene 0表示微信，1表示朋友圈
     */
    private boolean isSceneSupported(int scene) {
        // Only the session and timeline scenes are checked; any other scene value passes without a
        // check.
        if (scene == SendMessageToWX.Req.WXSceneSession) {
            return isWxInstalled();
        } else if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            return isTimelineSupported();
        }
        return true;
    }

    public static WxShareHelper getInstance() {
        // Double-checked locking: the second null check inside the lock keeps two threads that
        // both saw null from building two helpers.
        if (instance == null) {
            synchronized (WxShareHelper.class) {
                if (instance == null) {
                    // appId may already be set by an earlier constructor call, so the metadata
                    // lookup happens at most until a value is found.
                    if (appId == null) {
                        appId = AppSignatureUtils.getMetaDataValue(WearableApplication.getInstance(), appIdKey);
                    }
                    instance = new WxShareHelper(appId);
                }
            }
        }

        return instance;
    }

    private String buildTransaction(final String type) {
        // Suffixes the current time in milliseconds, so "img" yields "img" followed by those
        // digits, and a null type yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private IWXAPI getApi() {
        // Lazily creates the API bound to the static appId. Later calls reuse it, including one
        // made by registerApi.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(WearableApplication.getInstance(), appId);
        }

        return api;
    }

    private boolean isTimelineSupported() {
        if (isWxInstalled()) {
            // api is non-null here because isWxInstalled, called just above, creates it when
            // missing.
            if (api.getWXAppSupportAPI() >= timelineSupportVersion) {
                return true;
            } else {
                ToastUtil.showShortResource(R.string.share_wx_not_support_timeline);
            }
        }
        return false;
    }

    /**
     * Besides answering, this makes sure api exists, which isTimelineSupported relies on. A toast
     * is shown when WeChat is absent.
     */
    private boolean isWxInstalled() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(WearableApplication.getInstance(), appId);
        }

        if (api.isWXAppInstalled()) {
            return true;
        } else {
            ToastUtil.showShortResource(R.string.share_not_install_wx);
            return false;
        }
    }

    public IWXAPI registerApi() {
        // Always builds a fresh API with the third argument set to true and registers the app id
        // on it. The result becomes the instance that later share calls use.
        api = WXAPIFactory.createWXAPI(WearableApplication.getInstance(), appId, true);
        api.registerApp(appId);
        return api;
    }

    //网络联网
    public InputStream openUrlStream(String urlPath) throws Exception {
        URL url = new URL(urlPath);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // 5000 ms limits only the connect phase; no read timeout is set.
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        final InputStream inputStream;
        // Any status other than 200, such as a 404 or a redirect, returns null instead of a
        // stream. Callers run this on background threads because Android forbids network access on
        // the main thread.
        if (connection.getResponseCode() == 200) {
            inputStream = connection.getInputStream();
            return inputStream;
        }
        return null;
    }

    public void launchWeChat(Activity activity) {
        // A failed install check shows its own toast and leaves without trying to start WeChat.
        if (!isSceneSupported(SendMessageToWX.Req.WXSceneSession)) return;
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The caller's activity starts WeChat's launcher screen in a new task. If that screen
            // can't be resolved, the catch below shows the same not-installed toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShortResource(R.string.share_not_install_wx);
        }
    }

    public void shareBitmapFromActivity(Activity activity, Bitmap bitmap,
                                        String title, String desc, final int scene) {
        // Saves the bitmap first because shareImageFile sends images by file path. A null Uri
        // means the save failed, and the unsupported-error toast is shown instead.
        Uri uri = BitmapSaver.save(activity, bitmap);
        if (uri != null) {
            // getPath gives the path part of the Uri, which shareImageFile hands to WeChat as the
            // image location.
            shareImageFile(uri.getPath(), bitmap, title, desc, scene);
        } else {
            ToastUtil.showShortResource(R.string.share_errcode_unsupported);
        }

    }

    public void shareBitmap(final Bitmap bitmap, String title, String desc,
                            final int scene) {
        // Same flow as shareImageFile, except the bitmap itself becomes the shared object instead
        // of a file path.
        if (!isSceneSupported(scene)) return;
        Bitmap headIcon = BitmapFactory.decodeResource(
                WearableApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        WXImageObject wxImageObj = new WXImageObject(headIcon);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObj;
        msg.title = title;
        msg.description = desc;
        final Bitmap[] thumb = {Bitmap.createScaledBitmap(headIcon, thumbSize,
                thumbSize, true)};
        headIcon.recycle();

        final WXMediaMessage message = msg;

        new Thread(() -> {
            try {
                WXImageObject wxImageObject = new WXImageObject(
                        bitmap);
                message.mediaObject = wxImageObject;
                thumb[0] = Bitmap.createScaledBitmap(bitmap, thumbSize,
                        thumbSize, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            message.thumbData = BitmapUtil.toBytes(thumb[0], true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = message;
            req.scene = scene;
            WxShareHelper.this.getApi().sendReq(req);
        }).start();

    }

    public void shareData(ShareData shareData, Context context, int scene) {
        if (!isSceneSupported(scene)) return;
        if (shareData != null) {
            String title = shareData.getTitle();
            // Titles over 512 characters are cut to 511, and descriptions over 1024 to 1023. A
            // 600-character title becomes 511 characters, while a 512-character title is kept
            // whole.
            if (title != null && title.length() > 0x200) {
                title = title.substring(0, 0x1ff);
            }
            String text = shareData.getDescription();
            if (text != null && text.length() > 0x400) {
                text = text.substring(0, 0x3ff);
            }

            String url = shareData.getUrl();
            String mediaUrl = shareData.getMediaUrl();
            String thumbUrl = shareData.getThumbUrl();
            String type = shareData.getType();
            // A null or empty type is treated like "link" and shared as a web page.
            if (TextUtils.isEmpty(type)) {
                instance.shareWebpage(url, title, text, thumbUrl, scene);
            } else {
                switch (type) {
                    // Unrecognised type strings fall through to the web-page share together with
                    // "link".
                    case "link":
                    default:
                        instance.shareWebpage(url, title, text, thumbUrl, scene);
                        break;
                    case "music":
                        instance.shareMusic(mediaUrl, title, text, thumbUrl, scene);
                        break;
                    case "video":
                        instance.shareVideo(mediaUrl, title, text, thumbUrl, scene);
                        break;
                    // For images, the thumbnail URL is the image that gets downloaded and shared,
                    // and the media URL is ignored.
                    case "img":
                        instance.shareImageUrl(thumbUrl, title, text, scene);
                        break;
                }
            }

        } else {
            ToastUtil.showShortResource(R.string.share_shall_data_null);
        }
    }

    public void shareText(String text, final int scene) {
        // A null or empty text sends nothing. Non-empty text also fills the description.
        if (text == null || text.length() == 0) return;
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = scene;
        // Nothing needs downloading, so the request is sent on the caller's thread.
        WxShareHelper.this.getApi().sendReq(req);
    }

    public void shareImageUrl(final String imageUrl, String title, String desc,
                              final int scene) {
        if (!isSceneSupported(scene)) return;

        Bitmap headIcon = BitmapFactory.decodeResource(
                WearableApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        WXImageObject wxImageObj = new WXImageObject(headIcon);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObj;
        msg.title = title;
        msg.description = desc;
        final Bitmap[] thumb = {Bitmap.createScaledBitmap(headIcon, thumbSize,
                thumbSize, true)};
        headIcon.recycle();

        final WXMediaMessage message = msg;
        // The downloaded image replaces the launcher icon as the shared object and also supplies
        // the thumbnail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A non-200 response yields a null stream, decodeStream then returns null and
                    // the scaling throws. The catch keeps the launcher-icon placeholder as both
                    // the image object and the thumbnail.
                    InputStream inputStream = openUrlStream(imageUrl);
                    // 将流解析成图片
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    thumb[0] = Bitmap.createScaledBitmap(bitmap, thumbSize,
                            thumbSize, true);
                    message.mediaObject = new WXImageObject(bitmap);
                    // Recycled only after the scaled thumbnail and the image object have been
                    // built from it.
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.thumbData = BitmapUtil.toBytes(thumb[0], true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = message;
                req.scene = scene;
                WxShareHelper.this.getApi().sendReq(req);
            }
        }).start();
    }

    /**
     * Only the thumbnail is fetched from imageUrl; the music object just carries url and is not
     * downloaded here.
     */
    public void shareMusic(final String url, String title, String desc,
                           final String imageUrl, final int scene) {
        if (!isSceneSupported(scene)) return;
        WXMusicObject musicObj = new WXMusicObject();
        musicObj.musicUrl = url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = musicObj;
        msg.title = title;
        msg.description = desc;
        Bitmap headIcon = BitmapFactory.decodeResource(
                WearableApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        final Bitmap[] thumb = {Bitmap.createScaledBitmap(headIcon, thumbSize,
                thumbSize, true)};
        headIcon.recycle();
        final WXMediaMessage message = msg;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the download or decoding fails, the scaling throws and the catch leaves
                    // the launcher-icon thumbnail in place.
                    InputStream inputStream = openUrlStream(imageUrl);
                    // 将流解析成图片
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    thumb[0] = Bitmap.createScaledBitmap(bitmap, thumbSize,
                            thumbSize, true);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.thumbData = BitmapUtil.toBytes(thumb[0], true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("music");
                req.message = message;
                req.scene = scene;
                WxShareHelper.this.getApi().sendReq(req);
            }
        }).start();

    }

    /**
     * Shares a link whose thumbnail comes from imageUrl, falling back to the launcher icon when
     * that URL is empty or gives no image.
     */
    public void shareWebpage(final String url, String title, String desc,
                             final String imageUrl, final int scene) {
        if (!isSceneSupported(scene)) return;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        Bitmap headIcon = BitmapFactory.decodeResource(
                WearableApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        final Bitmap[] thumb = {Bitmap.createScaledBitmap(headIcon, thumbSize,
                thumbSize, true)};
        headIcon.recycle();
        final WXMediaMessage message = msg;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty imageUrl skips the network call entirely, so no request is made.
                    InputStream inputStream = (TextUtils.isEmpty(imageUrl)) ? null
                            : openUrlStream(imageUrl);
                    // 将流解析成图片
                    Bitmap bitmap = (inputStream == null) ? null : BitmapFactory
                            .decodeStream(inputStream);
                    // Covers an empty URL, a non-200 response and undecodable data alike, by
                    // decoding the launcher icon again as the thumbnail source.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(
                                WearableApplication.getInstance().getResources(),
                                R.mipmap.ic_launcher);
                    }
                    thumb[0] = Bitmap.createScaledBitmap(bitmap, thumbSize,
                            thumbSize, true);
                    // Safe to recycle here because only the 100x100 copy is kept.
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.thumbData = BitmapUtil.toBytes(thumb[0], true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = message;
                req.scene = scene;
                WxShareHelper.this.getApi().sendReq(req);
            }
        }).start();
    }

    /**
     * Shares a video link with a thumbnail downloaded from imageUrl; the video itself is
     * referenced by url, not downloaded.
     */
    public void shareVideo(final String url, String title, String desc, final String imageUrl, final int scene) {
        if (!isSceneSupported(scene)) return;
        WXVideoObject videoObj = new WXVideoObject();
        videoObj.videoUrl = url;
        WXMediaMessage msg = new WXMediaMessage(videoObj);
        msg.title = title;
        msg.description = desc;
        Bitmap headIcon = BitmapFactory.decodeResource(
                WearableApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        final Bitmap[] thumb = {Bitmap.createScaledBitmap(headIcon, thumbSize, thumbSize, true)};
        headIcon.recycle();
        final WXMediaMessage message = msg;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unlike shareWebpage there is no empty-URL check. Any failure here is caught,
                    // and the request is still sent with the launcher-icon thumbnail.
                    InputStream inputStream = openUrlStream(imageUrl);
                    // 将流解析成图片
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    thumb[0] = Bitmap.createScaledBitmap(bitmap, thumbSize, thumbSize, true);
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.thumbData = BitmapUtil.toBytes(thumb[0], true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("video");
                req.message = message;
                req.scene = scene;
                WxShareHelper.this.getApi().sendReq(req);
            }
        }).start();

    }
}
