/*
 * Serializable root of the filter shop data: an address, a directory and the list of filter
 * categories. toString prints the address and directory every time, and prints the category list
 * only when it is non-null, through ArrayList's toString of each JsonFilterData.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import app.math.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class JsonFilterShopData implements Serializable {
	

	private static final long serialVersionUID = 1495352766361242662L;
	public String address;
    public String directory;
    public ArrayList<JsonFilterData> filterData;

    @Override
	public String toString() {
		StringBuilder sb = CommonUtils.newBuilderWith("JsonFilterShopData[");
		sb.append("  address: ");
		sb.append(this.address);
		sb.append(" directory: ");
		sb.append(this.directory);
		if (this.filterData != null) {
			sb.append(" filterData: ");
			sb.append(this.filterData.toString());
		}
		sb.append(" ])");
		return sb.toString();
	}
}
