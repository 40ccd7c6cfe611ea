// Stand-in for Umeng social (sign-in service): authorisation and profile answer on the main
// thread with the account in the system property umeng.account.<SHARE_MEDIA name>, given as
// &-separated URL-encoded key=value pairs (uid, access_token and the profile keys); unset: onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0, ACTION_GET_PROFILE = 2;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    // Nothing is started for a result here, so there is nothing to pass on.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action,
                               final UMAuthListener listener) {
        final String account = System.getProperty("umeng.account." + platform.name());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (account == null) {
                    listener.onError(platform, action,
                            new Throwable("no account set in umeng.account." + platform.name()));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                try {
                    for (String pair : account.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            data.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(platform, action, data);
            }
        });
    }
}
