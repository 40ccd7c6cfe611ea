/*
 * Posts a report on an activity or news article to the portal's member comment action and shows
 * the outcome as a toast. The constructor captures the key, member, column, article and report
 * text. request() sends them as form fields. When the JSON reply arrives, it shows a fixed success
 * text if success is true, or the server's message otherwise.
 */
package com.dralaro.smart_agriculture.APIs;

import android.content.Context;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动/资讯 详情 举报
 */
public class JuBaoAPI implements INetModel {
    /**
     * This value is sent as the encryptedKey form field.
     */
    private String serverTime; // encryptedKey
    private String memberId;
    private String columnId;
    private String articleKey;
    private String commentInfo;
    /**
     * Needed only to show the toasts from the response callback.
     */
    private Context context;

    public JuBaoAPI(String serverTime, String memberId, String columnId, String articleKey, String commentInfo, Context context) {
        this.serverTime = serverTime;
        this.memberId = memberId;
        this.columnId = columnId;
        this.articleKey = articleKey;
        this.commentInfo = commentInfo;
        this.context = context;
    }

    @Override
    public void request() {
        String URL = "http://www.portal.example/eportal/ui?moduleId=3&struts.portlet.action=/app/member-mobile-app!comment.action";
        OkHttpUtils.post()
                .url(URL)
                .addParams("siteId", "YOUR_SITE_ID")
                .addParams("appOs", "android")
                .addParams("encryptedKey", serverTime)
                .addParams("memberId", memberId)
                .addParams("columnId", columnId)
                .addParams("articleKey", articleKey)
                .addParams("commentInfo", commentInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            boolean success = jsonObject.getBoolean("success");
                            // Read before the branch, so a reply without a message field throws
                            // JSONException and shows no toast, even on success.
                            String message = jsonObject.getString("message");
                            if (success) {
                                // 成功
                                Toast.makeText(context, "举报成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                //失败
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
