/*
 * Holds one lazily created, shared Dict instance whose DictInfo stays null until setDictInfo is
 * called.
 */
package com.dralaro.smart_agriculture.beans;

public class Dict {
	private static Dict dict = null;
	private DictInfo	 dictInfo;
	private Dict(){
		
	}
	public static Dict getDict(){
		if(dict==null){
			dict = new Dict();
		}
		return dict;
	}
	
	public DictInfo getDictInfo(){
		return dictInfo;
	}
	public void setDictInfo(DictInfo dictInfo){
		this.dictInfo = dictInfo;
	}
}
