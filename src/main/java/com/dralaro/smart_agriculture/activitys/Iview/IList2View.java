/*
 * Callback pair that delivers a UnitDetailInfo page plus a total count; the two methods differ
 * only by name.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.List;

public interface IList2View {
    void getList2Task(List<UnitDetailInfo> unitDetailInfoList, int totalCount);

    void getListTask2(List<UnitDetailInfo> unitDetailInfoList, int totalCount);
}
