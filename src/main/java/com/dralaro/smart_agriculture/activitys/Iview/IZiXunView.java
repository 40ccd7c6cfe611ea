/*
 * Callback whose getTuiJianZiXunList is overloaded for a TuiJianZiXunInfo list or an image URL;
 * getStringList passes plain strings.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.TuiJianZiXunInfo;

import java.util.List;

public interface IZiXunView {
    void getTuiJianZiXunList(List<TuiJianZiXunInfo> tuiJianZiXunInfoList);

    void getStringList(List<String> stringList);

    void getTuiJianZiXunList(String imageUrl);


}
