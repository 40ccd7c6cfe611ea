package com.dralaro.smart_agriculture.activitys.Iview;

import android.graphics.Bitmap;

import com.dralaro.smart_agriculture.beans.UserInfo;

public interface ILoginView {
    void getTimeStamp(String timeStamp);
    /**
     * The captcha picture arrives with the random key it was drawn for.
     */
    void getTestCodePic(Bitmap bitmap,String randomKey);
    void getSnsLogin(UserInfo userInfo);
    void getlogin(UserInfo userInfo);

}
