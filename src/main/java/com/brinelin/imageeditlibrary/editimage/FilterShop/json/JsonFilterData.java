/*
 * Serializable record of one filter category: a class label, the list of group entries in that
 * category and a stored count. The count is a separate field, and nothing here keeps it equal to
 * the list's size. toString always prints the label and the count, and prints the list only when
 * it is non-null.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import app.math.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonFilterData implements Serializable {
	
	private static final long serialVersionUID = -4629181588039377356L;
	public String filterGroupClass;
    public ArrayList<JsonFilterGroupData> filterGroupSubClass;
  	public int filterGroupSubClassAmount;

    @Override
	public String toString() {
		StringBuilder sb = CommonUtils.newBuilderWith("JsonFilterData[");
		sb.append("  filterGroupClass: ");
		sb.append(this.filterGroupClass);
		if (this.filterGroupSubClass != null) {
			sb.append(" filterGroupSubClass: ");
			sb.append(this.filterGroupSubClass);
		}
		sb.append(" filterGroupSubClassAmount: ");
		return CommonUtils.appendIntStringToString(sb, this.filterGroupSubClassAmount, " ]");
	}
}
