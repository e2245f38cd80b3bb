// Stand-in for the host app's share service ("share_service"): the built share (title, text,
// link) goes to Android's ACTION_SEND chooser; the copy target puts the link on the clipboard.
package com.qualator.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.android.lib.wdutils.WDToastUtils;
import com.fenvolin.jalbelor.share.ShareType;
import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareInfo;

class ShareStandIn implements IShareService {

    @Override
    public void share(Context context, ShareType shareType, com.fenvolin.jalbelor.share.ShareInfo info) {
        String link = link(info.jumpUrl, info.ifr);
        if (shareType == ShareType.TYPE_COPY) {
            if (WDSystemUtils.setClipBoardText(context, link)) {
                WDToastUtils.show(context, "链接已复制");
            }
            return;
        }
        send(context, shareType.label, info.title, text(info.title, info.desc, link));
    }

    @Override
    public void share(Context context, ShareInfo info) {
        Log.i("ShareService", "share " + info.source + " to " + info.shareType + " card type " + info.cardType);
        send(context, info.shareType.label, info.title,
                text(info.title, info.subTitle, info.desc, link(info.jumpUrl, info.ifr)));
    }

    private static void send(Context context, String target, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, "分享到" + target);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static String link(String url, String ifr) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(ifr)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "ifr=" + ifr;
    }

    private static String text(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }
}
