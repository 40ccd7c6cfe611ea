/*
 * Callback that delivers either a TuijianInfo list to showData or a UnitDetailInfo list to
 * getDetails.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.TuijianInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.List;

public interface ITuiJianDetailsView {
    void showData(List<TuijianInfo> tuijianInfoList);

    void getDetails(List<UnitDetailInfo> unitDetailInfoList);
}
