/*
 * Registration screen that collects a user name, the password twice, a captcha code and a phone
 * number. It submits them with an AES-encrypted server timestamp and the random key of the captcha
 * image it last requested. On start, and on each tap of the captcha image, it asks for a fresh
 * timestamp and a new captcha; the replies come back through getTimeStamp and getRegisterResult. A
 * successful registration stores the user's details in the USERINFO preferences, marks them logged
 * in and opens WodeActivity. A failed one clears every field and loads a new captcha. The other
 * ILoginView callbacks are left empty.
 */
package com.dralaro.smart_agriculture.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.LoginTimestampAPI;
import com.dralaro.smart_agriculture.APIs.RegisterAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.beans.UserInfo;
import com.dralaro.smart_agriculture.tolls.AesUtilForApp;
import com.dralaro.smart_agriculture.tolls.AsyncImageLoader;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.Mlog;

import java.util.UUID;

/**
 * 注册页
 */

public class RegistActivity extends CaiTongJiActivity implements ILoginView, RegisterAPI.RegisterAPIIF, View.OnClickListener {

    private Context mContext;
    private ImageButton ib_back;
    private EditText et_userName, et_password, et_password2, et_code, et_dianhua;
    private ImageView iv_code;
    private ProgressBar pb;
    private TextView tv_ok;

    /**
     * Holds the encrypted form of the timestamp; it is set only in getTimeStamp and sent as is
     * with the registration.
     */
    private String ServerTime; // 服务器时间
    /**
     * The plain server timestamp, stored as "time" when the registration succeeds.
     */
    private String ServerTime1;

    /**
     * Replaced on every codePic call before the image is fetched, so it always belongs to the most
     * recently requested captcha.
     */
    private String randomKey; // 验证码token

    @Override
    public int layoutResID() {
        return R.layout.activity_regist;
    }

    @Override
    public void init() {
        mContext = this;

        // The reply arrives later through getTimeStamp; the user can already type in the meantime.
        new LoginTimestampAPI(this).request();

        codePic();

    }

    @Override
    public void findView() {
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        pb = (ProgressBar) findViewById(R.id.pb);
        et_dianhua = (EditText) findViewById(R.id.et_dianhua);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        ib_back.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;

            case R.id.iv_code:
                // The progress bar stays visible until the new captcha bitmap arrives; the image
                // callback in codePic then swaps the two views back.
                pb.setVisibility(View.VISIBLE);
                iv_code.setVisibility(View.GONE);
                codePic();
                // The timestamp is refreshed together with the captcha, so a retry uses a new
                // pair.
                new LoginTimestampAPI(this).request();
                break;

            case R.id.tv_ok:
                regist();
                break;
        }
    }

    /**
     * Runs the checks in order and reports only the first failure: an empty user name, then an
     * empty password, then a mismatch between the two password fields. A mismatch clears both
     * password fields. The code and phone fields are not checked here and are sent even if empty.
     */
    private void regist() {
        String UserName = et_userName.getText().toString().trim();
        if (UserName.equals("")) {
            Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else {
            String PassWord = et_password.getText().toString().trim();
            if (PassWord.equals("")) {
                Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                String PassWord2 = et_password2.getText().toString().trim();
                if (!PassWord2.equals(PassWord)) {
                    Toast.makeText(mContext, "两次密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    et_password.setText("");
                    et_password2.setText("");
                } else {
                    String code = et_code.getText().toString().trim();
                    String dianhua = et_dianhua.getText().toString().trim();
                    // Sends the encrypted timestamp and the current captcha key, so both must come
                    // from the latest requests for the server to match them.
                    new RegisterAPI(UserName, PassWord, code, dianhua, ServerTime, randomKey, this).request();
                }
            }
        }
    }

    @Override
    public void getTimeStamp(String time) {
        // A null or empty reply leaves the earlier timestamp values in place.
        if (time != null && time.length() > 0) {
            ServerTime1 = time;
            // Only the encrypted value goes to the server; the plain one is kept in ServerTime1
            // for storage.
            ServerTime = AesUtilForApp.aesEncrypt(time, "YOUR_AES_KEY");//服务器返回时间戳加密
            Mlog.d("time = " + ServerTime);
        }
    }

    /**
     * Unused here: codePic loads the captcha bitmap itself, so nothing arrives through this
     * callback.
     */
    @Override
    public void getTestCodePic(Bitmap bitmap, String randomKey) {
    }

    @Override
    public void getlogin(UserInfo result) {
    }

    @Override
    public void getSnsLogin(UserInfo result) {
    }

    /**
     * Builds the key from a random UUID with its four dashes removed, which turns 36 characters
     * into 32 hex digits. The key goes into the captcha request so the server can tie the typed
     * code to this image.
     */
    private void codePic() {
        randomKey = UUID.randomUUID().toString().replace("-", "");
        String url = "http://www.agri-portal.example/eportal/verificateCode?height=22&width=60&format=num&fontSize=18&randomCodeAttrName=loginRandom&randomKey=" + randomKey;
        Mlog.d("code = " + url);
        new AsyncImageLoader().loadBitmap_RAM(url, "code", null, 1, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitMap) {
                // Runs when the bitmap is loaded and hides the progress bar that the captcha tap
                // made visible.
                iv_code.setImageBitmap(imageBitMap);
                pb.setVisibility(View.GONE);
                iv_code.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void getRegisterResult(UserInfo result) {
        // A null result means no usable reply, so only the generic error from R.string.result_err
        // is shown.
        if (result != null) {
            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
            if (result.isSuccess()) {
                // These entries form the login record; ScreenActivity reads "isLogin" from the
                // same USERINFO file to choose its next screen.
                CCM_SharePreference sp = new CCM_SharePreference(mContext, "USERINFO");
                sp.saveBoolean("isLogin", true);
                // Stores the plain timestamp, not the encrypted one sent to the server.
                sp.saveString("time", ServerTime1);
                sp.saveString("id", result.getId());
                sp.saveString("name", result.getName());
                sp.saveString("loginName", result.getLoginName());
                sp.saveString("mphone", result.getMphone());

                startActivity(new Intent(mContext, WodeActivity.class));
                finish();
            } else {
                // Everything is cleared, and a new captcha is loaded because the old key has
                // already been used in this attempt.
                et_userName.setText("");
                et_password.setText("");
                et_password2.setText("");
                et_code.setText("");
                et_dianhua.setText("");

                codePic();
            }
        } else {
            Toast.makeText(mContext, R.string.result_err, Toast.LENGTH_SHORT).show();
        }
    }
}
