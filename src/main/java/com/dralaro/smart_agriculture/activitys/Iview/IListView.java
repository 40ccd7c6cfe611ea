/*
 * Callback for NongChanPinInfo lists; getListTask also carries a total count, while getZuiJinList
 * does not.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.NongChanPinInfo;

import java.util.List;

/**
 * 农产品列表
 */
public interface IListView {

    void getZuiJinList(List<NongChanPinInfo> nongChanPinInfoslist);

    void getListTask(List<NongChanPinInfo> nongChanPinInfoslist, int totalCount);
}
