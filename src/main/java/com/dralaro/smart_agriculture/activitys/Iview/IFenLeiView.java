/*
 * Callback handing a view two lists in one call: ColumnIdInfo entries and RegionInfo entries.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.select.ColumnIdInfo;
import com.dralaro.smart_agriculture.beans.select.RegionInfo;

import java.util.List;

public interface IFenLeiView {
    void getList(List<ColumnIdInfo> columnIdInfoslist, List<RegionInfo> regionInfoList);
}
