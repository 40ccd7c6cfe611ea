/*
 * Callback that delivers a NongChanPinInfo list along with a total count.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.NongChanPinInfo;

import java.util.List;

public interface INCPfrgView {
    void getNCPInfo(List<NongChanPinInfo> nongChanPinInfoList, int totalCount);
}
