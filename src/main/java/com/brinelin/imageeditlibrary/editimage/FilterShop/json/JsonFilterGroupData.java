/*
 * Serializable record for one filter group: its name, a local directory, a total count and a size
 * held as a string. toString chains the four fields into one bracketed line in declaration order.
 */
package com.brinelin.imageeditlibrary.editimage.FilterShop.json;

import app.math.CommonUtils;

import java.io.Serializable;

public class JsonFilterGroupData implements Serializable {
	
	private static final long serialVersionUID = -5450501002093908824L;
	public String filterGroupName;
    public String filterGroupLocalDirectory;
    public int totalAmount;
    public String size;

	@Override
	public String toString() {
		return CommonUtils.appendTwoAndGet(CommonUtils.newBuilderWith("JsonFilterGroupData[").append("  filterGroupName:")
				.append(this.filterGroupName).append(" filterGroupLocalDirectory:").append(this.filterGroupLocalDirectory)
				.append(" totalAmount:").append(this.totalAmount).append(" size:"), this.size, " ]");
	}
}
