/*
 * Callback whose two methods each deliver a UnitDetailInfo list; which method is called identifies
 * the list.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.List;

public interface IMainView {
    void getRecommendPlaceList(List<UnitDetailInfo> unitDetailInfoList);

    void getNearByPlaceList(List<UnitDetailInfo> unitDetailInfoList);
}
