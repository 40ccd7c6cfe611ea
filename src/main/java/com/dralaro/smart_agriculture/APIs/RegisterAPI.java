/*
 * Submits a new-member registration to the portal and reports the outcome to a RegisterAPIIF as a
 * UserInfo. The constructor captures the login name, password and phone, the verification code
 * with its random key, and a server time value. request() packs name, password and phone into one
 * JSON string parameter and posts everything asynchronously. A true success flag yields the parsed
 * resultObject with message and flag copied on. A false flag yields an empty UserInfo carrying
 * only the server's message and flag. Network errors and parse failures report null.
 */
package com.dralaro.smart_agriculture.APIs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dralaro.smart_agriculture.beans.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class RegisterAPI implements INetModel {

    private String userName;
    private String password;
    /**
     * User-entered verification code, sent as randomCode.
     */
    private String code;
    private String phone;
    /**
     * Sent under the encryptedKey parameter.
     */
    private String ServerTime;
    /**
     * Sent as randomKey alongside randomCode.
     */
    private String randomKey;
    private RegisterAPIIF registerAPIIF;

    public RegisterAPI(String userName, String password, String code, String phone, String ServerTime, String randomKey, RegisterAPIIF registerAPIIF) {

        this.userName = userName;
        this.password = password;
        this.code = code;
        this.phone = phone;
        this.ServerTime = ServerTime;
        this.randomKey = randomKey;
        this.registerAPIIF = registerAPIIF;
    }

    @Override
    public void request() {

        String URL = "https://www.agri-portal.example/eportal/ui?moduleId=3&struts.portlet.action=/app/member-mobile-app!regist.action";
        // values are quoted so quotes or backslashes in user input cannot break the JSON
        OkHttpUtils.post().url(URL).addParams("siteId", "ynweb132093").addParams("appOs", "android")
                .addParams("encryptedKey", ServerTime).addParams("memberJsonMsg", "{\"loginName\":" + JSONObject.quote(userName) + "," +
                "\"password\":" + JSONObject.quote(password) + "," +
                "\"mphone\":" + JSONObject.quote(phone) + "}").addParams("randomKey", randomKey).addParams("randomCode", code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Null tells the listener that no usable response arrived.
                registerAPIIF.getRegisterResult(null);
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject object = new JSONObject(response);
                    // If success is missing or JSON null, neither branch runs and the listener is
                    // never called.
                    if (!object.isNull("success")) {
                        boolean code = object.getBoolean("success");
                        if (code) {
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
                                    .create();
                            UserInfo userInfo = mGson.fromJson(object.getString("resultObject"), new TypeToken<UserInfo>() {
                            }.getType());
                            // message and success are read from the outer object rather than
                            // resultObject, so they are copied onto the parsed user here.
                            userInfo.setMessage(object.getString("message"));
                            userInfo.setSuccess(object.getBoolean("success"));
                            registerAPIIF.getRegisterResult(userInfo);
                        } else {
                            // A fresh UserInfo carries the rejection message, so listeners can
                            // tell a rejection (non-null, success false) from a failure (null).
                            UserInfo userInfo = new UserInfo();
                            userInfo.setMessage(object.getString("message"));
                            userInfo.setSuccess(object.getBoolean("success"));
                            registerAPIIF.getRegisterResult(userInfo);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception also reports null, including a null user from Gson that makes
                    // the setMessage call above throw.
                    registerAPIIF.getRegisterResult(null);
                }
            }
        });
    }

    public interface RegisterAPIIF {
        void getRegisterResult(UserInfo userInfo);
    }
}
