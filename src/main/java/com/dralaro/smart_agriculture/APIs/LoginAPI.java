/*
 * Logs a user in with name, password and image verification code by posting a form to the portal's
 * login action, then reports a UserInfo to the ILoginView. The password is AES-encrypted by
 * AesUtilForApp before sending. randomKey pairs with the key that LoginTextCodeAPI hands out
 * together with the verification image. On success, resultObject is parsed into UserInfo. On
 * failure, an empty UserInfo carries only the message and the false flag. Transport errors and
 * parse exceptions yield null.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.beans.UserInfo;
import com.dralaro.smart_agriculture.tolls.AesUtilForApp;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 用户登录
 *
 */

public class LoginAPI implements INetModel {

    /**
     * Sent as the encryptedKey form field.
     */
    private String ServerTime;
    private String randomKey; // 随机字符串
    private String userName;
    private String password;
    private String code; // 图形验证码
    private ILoginView iLoginView;

    public LoginAPI(String userName, String password, String code, String serverTime, String randomKey, ILoginView iLoginView) {
        this.userName = userName;
        this.password = password;
        this.code = code;
        ServerTime = serverTime;
        this.randomKey = randomKey;
        this.iLoginView = iLoginView;
    }

    @Override
    public void request() {
        String URL = "http://www.portal.example/eportal/ui?moduleId=3&struts.portlet.action=/app/member-mobile-app!login.action";
        OkHttpUtils.post()
                .url(URL)
                .addParams("siteId", "YOUR_SITE_ID")
                .addParams("appOs", "android")
                .addParams("encryptedKey", ServerTime)
                .addParams("loginName", userName)
                .addParams("password", AesUtilForApp.aesEncrypt(password, "YOUR_AES_KEY"))
                .addParams("randomKey", randomKey)
                .addParams("randomCode", code)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        iLoginView.getlogin(null);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Mlog.d("result = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // isNull is true for an absent key as well as a JSON null, so a reply
                            // without success ends with no callback.
                            if (!object.isNull("success")) {
                                boolean code = object.getBoolean("success");
                                if(code){
                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                    UserInfo userInfo = mGson.fromJson(object.getString("resultObject"),new TypeToken<UserInfo>(){}.getType());
                                    // Message and success come from the top-level object, not from
                                    // resultObject, so they are set after Gson parsing.
                                    userInfo.setMessage(object.getString("message"));
                                    userInfo.setSuccess(object.getBoolean("success"));
                                    iLoginView.getlogin(userInfo);
                                }else{
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setMessage(object.getString("message"));
                                    userInfo.setSuccess(object.getBoolean("success"));
                                    iLoginView.getlogin(userInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any parse problem, including a missing message or resultObject, is
                            // reported to the view the same way as a network error.
                            iLoginView.getlogin(null);
                        }
                    }
                });
    }
}
