package com.dralaro.smart_agriculture.activitys.Iview;

import android.graphics.Bitmap;

import com.dralaro.smart_agriculture.beans.UserInfo;

public interface ILoginView {
    void getTimeStamp(String timeStamp);
    /**
     * The picture arrives with a timestamp, which getTimeStamp can also deliver on its own.
     */
    void getTestCodePic(Bitmap bitmap,String timeStamp);
    void getSnsLogin(UserInfo userInfo);
    void getlogin(UserInfo userInfo);

}
