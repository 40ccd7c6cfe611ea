package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.TypeInfo;

public interface TypeAdapterIF {
    /**
     * Callback that takes a single TypeInfo.
     */
    void getView(TypeInfo typeInfo);
}
