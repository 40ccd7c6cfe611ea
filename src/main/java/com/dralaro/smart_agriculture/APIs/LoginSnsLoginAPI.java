/*
 * Signs in or binds a member through a third-party account. It posts the account's profile and
 * access token to the portal's bind action, then reports the outcome through getSnsLogin. Unlike
 * the password login, this request goes over HTTPS and sends no password or verification code;
 * every value is a plain form field. The response handling mirrors LoginAPI. A true success parses
 * resultObject into UserInfo and copies message and success onto it. A false success builds an
 * empty UserInfo holding just those two. Transport or parse errors report null.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.beans.UserInfo;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 第三方登录
 */

public class LoginSnsLoginAPI implements INetModel {

    /**
     * Sent as encryptedKey, as in the other portal requests.
     */
    private String ServerTime;
    private String loginType;
    private String loginName;
    private String userName;
    private String gender;
    private String avatar;
    private String accessUid;
    private String accessToken; // 访问令牌
    /**
     * Kept as a string and sent as is, so the caller decides its format.
     */
    private String isHandleBind; // 是否处理绑定

    /**
     * Receives the outcome through getSnsLogin; a reply whose success field is null or absent
     * produces no call.
     */
    private ILoginView iLoginView;

    public LoginSnsLoginAPI(String serverTime, String loginType, String loginName, String userName,
                            String gender, String avatar, String accessUid, String accessToken,
                            String isHandleBind, ILoginView iLoginView) {
        ServerTime = serverTime;
        this.loginType = loginType;
        this.loginName = loginName;
        this.userName = userName;
        this.gender = gender;
        this.avatar = avatar;
        this.accessUid = accessUid;
        this.accessToken = accessToken;
        this.isHandleBind = isHandleBind;
        this.iLoginView = iLoginView;
    }

    @Override
    public void request() {
        String URL = "https://www.portal.example/eportal/ui?moduleId=3&struts.portlet.action=/app/member-mobile-app!snsUserBindMember.action";
        OkHttpUtils.post()
                .url(URL)
                .addParams("siteId", "YOUR_SITE_ID")
                .addParams("appOs", "android")
                .addParams("encryptedKey", ServerTime)
                .addParams("loginType", loginType)
                .addParams("loginName", loginName)
                .addParams("userName", userName)
                .addParams("gender", gender)
                .addParams("avatar", avatar)
                .addParams("accessUid", accessUid)
                .addParams("accessToken", accessToken)
                .addParams("isHandleBind", isHandleBind)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        iLoginView.getSnsLogin(null);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Mlog.d("result = " + s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Either an absent key or a JSON null here ends the handler without
                            // notifying the view.
                            if (!object.isNull("success")) {
                                boolean code = object.getBoolean("success");
                                if(code){
                                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create();
                                    // Gson reads resultObject from its string form; if that field
                                    // is absent, getString throws and the catch reports null.
                                    UserInfo userInfo = mGson.fromJson(object.getString("resultObject"),new TypeToken<UserInfo>(){}.getType());
                                    userInfo.setMessage(object.getString("message"));
                                    userInfo.setSuccess(object.getBoolean("success"));
                                    iLoginView.getSnsLogin(userInfo);
                                }else{
                                    // A fresh UserInfo is built because a failed reply is not
                                    // parsed; only message and the false flag are set.
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setMessage(object.getString("message"));
                                    userInfo.setSuccess(object.getBoolean("success"));
                                    iLoginView.getSnsLogin(userInfo);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            iLoginView.getSnsLogin(null);
                        }
                    }
                });
    }
}
