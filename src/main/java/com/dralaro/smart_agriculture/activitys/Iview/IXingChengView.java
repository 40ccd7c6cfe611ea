/*
 * Callback for GuideInfo lists; only getXingChengList also passes a total count, and the other two
 * pass lists alone.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.GuideInfo;

import java.util.List;

public interface IXingChengView {
    void getXingChengList(List<GuideInfo> guideInfoList, int totalCount);

    //行程搜索
    void getSearchTripList(List<GuideInfo> guideInfoList);

    void getTripDetails(List<GuideInfo> guideInfoList);
}
