package com.dralaro.smart_agriculture.activitys.Iview;

/**
 * Passes a single globalId string instead of a loaded list.
 */
public interface IScreenView {
    void showData(String globalId);
}
