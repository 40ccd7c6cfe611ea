package com.dralaro.smart_agriculture.activitys.Iview;

import com.dralaro.smart_agriculture.beans.TypeInfo;

public interface TypeAdapterIF {
    /**
     * Called with the TypeInfo of the type row that was tapped.
     */
    void onTypeSelected(TypeInfo typeInfo);
}
