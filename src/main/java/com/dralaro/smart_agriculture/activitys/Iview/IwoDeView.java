/*
 * Callback that hands a view a list of XiaoXiInfo entries.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.XiaoXiInfo;

import java.util.List;

public interface IwoDeView {

    void getXiaoXi(List<XiaoXiInfo> xiaoXiInfoList);
}
