package com.dralaro.smart_agriculture.beans.select;

/**
 * One filter choice of the {@code sanpyb} list of the searchDictInfo reply, with the same members as
 * {@link ColumnIdInfo}.
 */
public class SanPYBInfo extends ColumnIdInfo {
}
