/*
 * Serializable holder of eight independent KeyValue slots, one value per field, where DictInfo
 * keeps whole lists. Each slot is null until its setter runs, and the setters store the given
 * reference without checks.
 */
package com.dralaro.smart_agriculture.beans.select;

import com.dralaro.smart_agriculture.values.KeyValue;

import java.io.Serializable;

public class SelectInfo implements Serializable {
	/**
	 * Kept at 1 so stored or passed instances deserialize while the fields stay the same; this
	 * works only if every stored KeyValue is itself serializable.
	 */
	private static final long serialVersionUID = 1L;
    private KeyValue season;
    private KeyValue region;
    private KeyValue sanpyb;
    private KeyValue columnId;
    private KeyValue xxColum;
    private KeyValue xxRegion;
    private KeyValue nongcpColumn;
    private KeyValue suppliersAll;
	/**
	 * The accessors follow a different order from the field declarations, and each pair reads or
	 * writes only its own field.
	 */
	public KeyValue getSuppliersAll() {
		return suppliersAll;
	}
	public void setSuppliersAll(KeyValue suppliersAll) {
		this.suppliersAll = suppliersAll;
	}
	public KeyValue getNongcpColumn() {
		return nongcpColumn;
	}
	public void setNongcpColumn(KeyValue nongcpColumn) {
		this.nongcpColumn = nongcpColumn;
	}
	public KeyValue getColumnId() {
		return columnId;
	}
	public void setColumnId(KeyValue columnId) {
		this.columnId = columnId;
	}
	public KeyValue getSeason() {
		return season;
	}
	public void setSeason(KeyValue season) {
		this.season = season;
	}
	public KeyValue getRegion() {
		return region;
	}
	public void setRegion(KeyValue region) {
		this.region = region;
	}
	public KeyValue getSanpyb() {
		return sanpyb;
	}
	public void setSanpyb(KeyValue sanpyb) {
		this.sanpyb = sanpyb;
	}
	public KeyValue getXxColum() {
		return xxColum;
	}
	public void setXxColum(KeyValue xxColum) {
		this.xxColum = xxColum;
	}
	public KeyValue getXxRegion() {
		return xxRegion;
	}
	public void setXxRegion(KeyValue xxRegion) {
		this.xxRegion = xxRegion;
	}
}
