package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.SourceInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;

import java.util.List;

/**
 * Each callback delivers one loaded result: a single SourceInfo or NongChanPinInfo, or a list.
 */
public interface IGongYingShangView {
    void getGongYingShangList(SourceInfo sourceInfo);

    void getNCPDetail(NongChanPinInfo nongChanPinInfo);

    /**
     * This and getNongJiaLeList both carry UnitDetailInfo lists; only the method called tells the
     * two results apart.
     */
    void getXiangGuanList(List<UnitDetailInfo> unitDetailInfoList);

    void getNongJiaLeList(List<UnitDetailInfo> unitDetailInfoList);

    void getGYSList(List<SourceInfo> sourceInfoList);

    void getGongYingShangnongchanList(List<NongChanPinInfo> nongChanPinInfoList);
}
