/*
 * Links the web view screen's page loads to a loading dialog and handles links that carry action
 * markers. These markers open the main screen, show a share sheet filled from quoted fields, send
 * the user to login, open a business detail screen or open the plus-gold screen. Share fields are
 * decoded into the activity's share fields for the sheet to use. A link without any marker reloads
 * the activity's base url with the stored uid appended.
 */
package com.ixnoza;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.socialize.media.UMImage;

import ixnoza.login.MainLoginAct;

import customdialog.BottomViewDialog;

import app.common.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.kymjs.kjframe.utils.PreferenceHelper;

class WebViewUrlClient extends WebViewClient{
    final WebviewAct activity;

    WebViewUrlClient(WebviewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoadingDialog("加载中...");

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoadingDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log("活动url", "" + url);
        // The order of checks matters because "action::share:" is a substring of
        // "iosaction::share:". The ios form must match first so that its longer prefix is the one
        // stripped.
        if (url != null && url.contains("iosaction::storeList")) {
            Intent intent = new Intent(activity.aty, MainActivity.class);
            activity.startActivity(intent);
            // The isfrompop flag is put into the app's shared flags before this screen finishes.
            IxnoZaApp.flags.put("isfrompop", true);
            activity.finish();
        } else if (url != null && url.contains("iosaction::share:")) {

            // The share sheet is built once and then reused for later share links.
            if (activity.shareDialog != null) {
                activity.shareDialog.show();
            } else {
                activity.shareDialog = new BottomViewDialog(activity.aty);
                activity.shareDialog.showView(activity.shareView);
            }
            String shareUrl = url.replace("iosaction::share:", "");
            String[] shareInfo = shareUrl.split("'");
            // A link that is too short or badly encoded throws inside this block. Fields decoded
            // before the failure keep their new values, and the sheet is already showing.
            try {
                activity.shareTitle = URLDecoder.decode(shareInfo[1], "UTF-8");
                activity.shareText = URLDecoder.decode(shareInfo[3], "UTF-8");
                activity.shareUrl = URLDecoder.decode(shareInfo[5], "UTF-8");
                activity.shareImageUrl = URLDecoder.decode(shareInfo[7], "UTF-8");
                activity.shareImage = new UMImage(activity.aty, activity.shareImageUrl);
                Logger.log("分享内容", "标题 :" + activity.shareTitle + "内容 :" + activity.shareText + "链接地址 :" + activity.shareUrl);


            } catch (UnsupportedEncodingException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return true;
        } else if (url != null && url.contains("iosaction::noLogin")) {
            Intent intent = new Intent(activity, MainLoginAct.class);
            intent.putExtra("isFromOther", true);
            intent.putExtra("fromCode", 21);
            // This screen's result is set to 20 before login starts with request code 21.
            activity.setResult(20);
            activity.startActivityForResult(intent, 21);
            return true;

        } else if (url != null && url.contains("iosaction::businesInfo:")) {

            // The business id is the first quoted field, at index 1; a link without one opens nothing.
            String[] fields = url.split("'");
            if (fields.length < 2) {
                return true;
            }
            Intent intent = new Intent(activity.aty, BusinessDetailAct.class);
            intent.putExtra("business_id", fields[1]);
            activity.showActivity(activity.aty, intent);
            return true;
        } else if(url != null && url.contains("action::lijiajin")){
            activity.skipActivity(activity.aty, PlusGoldAct.class);
        } else if (url != null && url.contains("action::share:")) {

            if (activity.shareDialog != null) {
                activity.shareDialog.show();
            } else {
                activity.shareDialog = new BottomViewDialog(activity.aty);
                activity.shareDialog.showView(activity.shareView);
            }

            String shareUrl = url.replace("action::share:", "");
            String[] shareInfo = shareUrl.split("'");
            try {
                activity.shareTitle = URLDecoder.decode(shareInfo[1], "UTF-8");
                activity.shareText = URLDecoder.decode(shareInfo[3], "UTF-8");
                activity.shareUrl = URLDecoder.decode(shareInfo[5], "UTF-8");
                activity.shareImageUrl = URLDecoder.decode(shareInfo[7], "UTF-8");
                activity.shareImage = new UMImage(activity.aty, activity.shareImageUrl);
                Logger.log("分享内容", "标题 :" + activity.shareTitle + "内容 :" + activity.shareText + "链接地址 :" + activity.shareUrl);


            } catch (UnsupportedEncodingException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            return true;
        } else {

            // Any other link is not followed as such; the activity's base url is reloaded with the
            // stored uid appended as a parameter.
            String uid = "&uid=" + PreferenceHelper.readString(activity, "userInfo", "uid");
            activity.webView.loadUrl(activity.url + uid);
        }

        // The main-screen, plus-gold and fallback branches reach this line. Returning false lets
        // the web view go on to load the clicked url itself.
        return false;
    }

}
