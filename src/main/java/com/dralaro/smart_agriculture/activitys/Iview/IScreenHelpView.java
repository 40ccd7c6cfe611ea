/*
 * Callback that hands a view a list of strings to show.
 */
package com.dralaro.smart_agriculture.activitys.Iview;

import java.util.List;

public interface IScreenHelpView {
    void showData(List<String> stringList);
}
