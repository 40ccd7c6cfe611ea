package com.dralaro.smart_agriculture.beans.select;

/**
 * One filter choice of the {@code region} list of the searchDictInfo reply, with the same members as
 * {@link ColumnIdInfo}.
 */
public class RegionInfo extends ColumnIdInfo {
}
