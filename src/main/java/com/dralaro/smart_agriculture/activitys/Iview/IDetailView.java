/*
 * Callback through which a view receives a loaded list of UnitDetailInfo entries.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.List;

public interface IDetailView {
    void getDetailInfo(List<UnitDetailInfo> unitDetailInfoList);
}
