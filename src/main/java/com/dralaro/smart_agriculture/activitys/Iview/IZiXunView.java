package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;

import java.util.List;

public interface IZiXunView {
    void getTuiJianZiXunLsit(List<TuiJianZiXunInfo> tuiJianZiXunInfoList);

    void getStringLsit(List<String> stringList);

    /**
     * Overloads the list callback with a String form, so the argument type picks which method
     * runs.
     */
    void getTuiJianZiXunLsit(String mess);


}
