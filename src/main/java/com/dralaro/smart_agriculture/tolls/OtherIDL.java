/*
 * Posts an article action to a portal endpoint through OkHttpUtils and reacts to the JSON reply.
 * doInBackground only queues the request and returns null. The request callback then calls
 * onPostExecute with the response body itself, while the framework's own onPostExecute call
 * receives null, fails to parse and ends in the catch. When commentType equals dianzan and the
 * reply reports success, the article key is appended to the shared DianZanData list and the whole
 * list is written back to the file that list is loaded from.
 */
package com.dralaro.smart_agriculture.tolls;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dralaro.smart_agriculture.statics_data.DianZanData;
import com.dralaro.smart_agriculture.values.Values;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import okhttp3.Call;

import org.json.JSONObject;

public class OtherIDL extends AsyncTask<Void, Void, String> {
    private Context context;
    /**
     * commentType is compared against these fixed codes; only dianzan and pingfen change behaviour
     * here.
     */
    private String articleKey, columnId, commentType, fen, dianzan = "0", pingfen = "1", shoucang = "2";
    private SuccessIF callback;
    private CCM_SharePreference sp;

    public OtherIDL(Context context, String articleKey, String columnId, String commentType, String fen, SuccessIF callback) {
        this.context = context;
        this.articleKey = articleKey;
        this.columnId = columnId;
        this.commentType = commentType;
        this.fen = fen;
        this.callback = callback;
        // "id" and "time" are read from this store for every request, with "" when either is
        // absent.
        sp = new CCM_SharePreference(context, "USERINFO");
    }

    @Override
    protected String doInBackground(Void... arg0) {
        String response = null;
        String Url = "http://portal.example/eportal/ui?moduleId=5f4fde97cb5e442388a2265f3e7f3584" +
                "&struts.portlet.action=/portlet/gradeLikes!commentForApp.action";
        // The pingfen branch sends the same fen value as all three grade parameters; every other
        // type sends only the common fields.
        if (commentType.equals(pingfen)) {
            // In both branches, encryptedKey is the stored time and id joined by "#",
            // AES-encrypted with the given key string.
            OkHttpUtils.post().url(Url)
                    .addParams("siteId", "YOUR_SITE_ID")
                    .addParams("appOs", "android")
                    .addParams("encryptedKey", AesUtilForApp.aesEncrypt(sp.readString("time", "") + "#" + sp.readString("id", ""), "YOUR_AES_KEY"))
                    .addParams("articleKey", articleKey)
                    .addParams("memberId", sp.readString("id", ""))
                    .addParams("columnId", columnId)
                    .addParams("commentType", commentType)
                    .addParams("activeGrade", fen)
                    .addParams("serveGrade", fen)
                    .addParams("trafficGrade", fen)
                    .build()
                    .execute(new StringCallback() {
                        // Transport failures are dropped in both branches, with no toast and no
                        // callback.
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            onPostExecute(response);
                        }
                    });
        } else {
            OkHttpUtils.post().url(Url)
                    .addParams("siteId", "YOUR_SITE_ID")
                    .addParams("appOs", "android")
                    .addParams("encryptedKey", AesUtilForApp.aesEncrypt(sp.readString("time", "") + "#" + sp.readString("id", ""), "YOUR_AES_KEY"))
                    .addParams("articleKey", articleKey)
                    .addParams("memberId", sp.readString("id", ""))
                    .addParams("columnId", columnId)
                    .addParams("commentType", commentType)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            onPostExecute(response);
                        }
                    });
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // The body must be JSON with a boolean "success" and a string "message". A missing key
            // throws, and the catch then skips the toast.
            JSONObject jsonObject = new JSONObject(result);
            boolean success = jsonObject.getBoolean("success");
            String message = jsonObject.getString("message");
            if (success) {
                if (commentType.equals(dianzan)) {
                    // The callback fires only on a successful dianzan; failures and other types
                    // never notify it.
                    callback.isSuccess(success);
                    // There is no duplicate check, so liking the same article twice stores its key
                    // twice.
                    DianZanData.getDianZanData().getDianZanIds().add(articleKey);
                    queDing();
                }
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the whole list, which stays an ArrayList of String so the class
     * filter in initDianZanIds accepts it. Returns false on I/O errors, though the caller ignores
     * the result.
     */
    private boolean queDing() {
        File file = new File(Values.SDCARD_FILE("dianzan"));
        try {
            ObjectOutputStream oout = new ObjectOutputStream(new FileOutputStream(file));
            oout.writeObject(DianZanData.getDianZanData().getDianZanIds());
            oout.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface SuccessIF {
        void isSuccess(boolean isSuccess);
    }
}
