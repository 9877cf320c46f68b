/*
 * Turns parsed shop JSON into a flat model: the constructor copies the address and directory,
 * counts the filter classes and the groups they declare, then walks each class's sub-group list to
 * build one FilterGroupInfo per group with a download URL. All of this happens once in the
 * constructor, so later edits to filterData do not update the counts or filterGroups.
 */
package app.sticker.filtershop;

import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterGroupData;
import com.brinelin.imageeditlibrary.editimage.FilterShop.json.JsonFilterShopData;

import java.util.ArrayList;

import app.math.CommonUtils;

public class FilterShopModel {
	public String address;
	public String directory;
	public int filterGroupTotalAmount;
	public int filterGroupClassTotalAmount;
	public ArrayList<JsonFilterData> filterData;
	public ArrayList<FilterGroupInfo> filterGroups;

	public FilterShopModel(final JsonFilterShopData filterShopData) {
		this.address = filterShopData.address;
		this.directory = filterShopData.directory;
		// The list is shared with the JSON object passed in, not copied.
		this.filterData = filterShopData.filterData;
		if (this.filterData == null || this.filterData.size() == 0) {
			this.filterGroupTotalAmount = 0;
		} else {
			final int amount = this.filterData.size();
			int groupTotalAmount = 0;
			for (int i = 0; i < amount; ++i) {
				// Sums each class's declared filterGroupSubClassAmount rather than the length of
				// its filterGroupSubClass list, so if the two disagree this total differs from
				// filterGroups.size(); e.g. classes declaring 2 and 3 give 5.
				groupTotalAmount += this.filterData.get(i).filterGroupSubClassAmount;
			}
			this.filterGroupTotalAmount = groupTotalAmount;
		}
		if (this.filterData == null) {
			this.filterGroupClassTotalAmount = 0;
		} else {
			// A null list gives 0 and an empty list gives size 0, so both read as no classes.
			this.filterGroupClassTotalAmount = this.filterData.size();
		}
		if (this.filterData == null || this.filterData.size() == 0) {
			// Kept non-null even without data, so readers can iterate it without a null check.
			this.filterGroups = new ArrayList<>();
		} else {
			final ArrayList<FilterGroupInfo> groupInfoList = new ArrayList<>();
			for (int groupClassesTotal = this.filterData.size(), i = 0; i < groupClassesTotal; ++i) {
				final JsonFilterData jsonFilterData = this.filterData.get(i);
				final ArrayList<JsonFilterGroupData> filterGroupSubClass = jsonFilterData.filterGroupSubClass;
				// A class whose sub-group list is null adds no entries here, yet its declared
				// amount still counts toward filterGroupTotalAmount.
				if (filterGroupSubClass != null) {
					for (int subClass = filterGroupSubClass.size(), j = 0; j < subClass; ++j) {
						final JsonFilterGroupData jsonFilterGroupData = filterGroupSubClass.get(j);
						final FilterGroupInfo filterGroupInfo = new FilterGroupInfo();
						final StringBuilder append = new StringBuilder().append(this.address);
						final String filterGroupLocalDirectory = jsonFilterGroupData.filterGroupLocalDirectory;
						// The URL joins the shop address, the group's local directory and ".zip"
						// in that order; a fresh builder per group keeps one URL's text out of the
						// next.
						filterGroupInfo.url = CommonUtils.appendTwoAndGet(append, filterGroupLocalDirectory, ".zip");
						filterGroupInfo.filterClass = jsonFilterData.filterGroupClass;
						filterGroupInfo.filterGroupSubclass = jsonFilterGroupData.filterGroupName;
						filterGroupInfo.localDirectory = jsonFilterGroupData.filterGroupLocalDirectory;
						filterGroupInfo.totalAmount = jsonFilterGroupData.totalAmount;
						filterGroupInfo.size = jsonFilterGroupData.size;
						groupInfoList.add(filterGroupInfo);
					}
				}
			}
			this.filterGroups = groupInfoList;
		}
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = CommonUtils.newBuilderWith("FilterShopMode: ");
		stringBuilder.append("filterAddress - ").append(this.address).append(", ");
		stringBuilder.append("filterDirectory - ").append(this.directory).append(", ");
		stringBuilder.append("filterGroupTotalAmount - ").append(this.filterGroupTotalAmount).append(", ");
		stringBuilder.append("filterGroupClassTotalAmount - ").append(this.filterGroupClassTotalAmount);
		if (this.filterGroups != null) {
			stringBuilder.append(", ").append(this.filterGroups.toString());
		}
		return stringBuilder.toString();
	}
}
