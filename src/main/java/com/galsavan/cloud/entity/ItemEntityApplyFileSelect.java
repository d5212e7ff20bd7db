/*
 * Represents one selectable image in a file picker: its name, its path and a selected flag.
 * Equality and hashing use only imagePath, so the flag and the name can change without moving the
 * item within a hash-based collection.
 */
package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;

public class ItemEntityApplyFileSelect extends BaseEntity {
	private String imageName;// 图片名称
	private String imagePath;// 图片地址
	private boolean isSelect;// 是否被选择

	/**
	 * Leaves every field at its default, with null name and path and the flag false, until the
	 * setters fill them.
	 */
	public ItemEntityApplyFileSelect() {
		super();
	}

	public ItemEntityApplyFileSelect(String imageName, String imagePath,
			boolean isSelect) {
		super();
		this.imageName = imageName;
		this.imagePath = imagePath;
		this.isSelect = isSelect;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	
	public boolean getIsSelect(){
		return this.isSelect;
	}

	@Override
	public String toString() {
		return "ItemEntityApplyFileSelect [imagePath=" + imagePath + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((imagePath == null) ? 0 : imagePath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ItemEntityApplyFileSelect other = (ItemEntityApplyFileSelect) obj;
		// Two entries with the same path are equal whatever their selection state, so contains()
		// finds an item by path alone.
		if (imagePath == null) {
			if (other.imagePath != null)
				return false;
		} else if (!imagePath.equals(other.imagePath))
			return false;
		return true;
	}

}
