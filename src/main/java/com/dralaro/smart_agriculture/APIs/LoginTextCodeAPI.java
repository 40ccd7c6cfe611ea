/*
 * Fetches a numeric verification image for the login form and hands it to the view together with
 * the random key it was requested with.
 */
package com.dralaro.smart_agriculture.APIs;

import android.graphics.Bitmap;

import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.tolls.AsyncImageLoader;
import com.dralaro.smart_agriculture.tolls.Mlog;

import java.util.UUID;

public class LoginTextCodeAPI implements INetModel {

    private String randomKey; // 随机字符串
    private ILoginView iLoginView;

    public LoginTextCodeAPI(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    @Override
    public void request() {
        // A fresh key is made on every request from a UUID with its four dashes removed, leaving
        // 32 hex characters. The same key is appended to the image URL and returned with the
        // bitmap.
        randomKey = UUID.randomUUID().toString().replace("-", "");
        //获取图片验证码
        String imageUrl = "http://www.portal.example/eportal/verificateCode?height=22&width=60&format=num&fontSize=18&randomCodeAttrName=loginRandom&randomKey="
                + randomKey;
        Mlog.d("code = "+imageUrl);

        AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
        asyncImageLoader.loadBitmap_RAM(imageUrl, "code", null, 1, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitMap) {
                iLoginView.getTestCodePic(imageBitMap, randomKey);
            }
        });
    }
}
