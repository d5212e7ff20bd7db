/*
 * Holds one evidence file's path, name, byte length, size text and last-use time, plus a display
 * string built once from that time. Identity rests on the absolute path alone, so sets and lists
 * treat two entries with the same path as one file.
 */
package com.galsavan.cloud.entity;

import com.galsavan.cloud.BaseClass.BaseEntity;
import com.galsavan.cloud.util.TimeComUtils;

import java.text.ParseException;

/**
 * @ClassName: FileInfoEntity 
 * @Description: 证据文件实体类
 *
 */
public class FileInfoEntity extends BaseEntity{
	private String absolutPath;// 绝对路径
	private String name;// 名字
	private long length;// 文件总长度
	private String fileSize;// 文件大小
	private long lastUseTime;// 创建时间
	private String fileTime;

	public FileInfoEntity(String absolutPath, String name, long length,
			String fileSize, long lastUseTime) {
		super();
		this.absolutPath = absolutPath;
		this.name = name;
		this.length = length;
		this.fileSize = fileSize;
		this.lastUseTime = lastUseTime;
		try {
			// fileTime is computed only here; setLastUseTime later does not refresh it, so
			// setFileTime must also be called when the time changes.
			this.fileTime = TimeComUtils.getTimeToShow(lastUseTime);
		} catch (ParseException e) {
			// A time that TimeComUtils cannot format falls back to this placeholder instead of
			// leaving fileTime null.
			this.fileTime = " -- -- -- ";
		}
	}

	public String getAbsolutPath() {
		return absolutPath;
	}

	public void setAbsolutPath(String absolutPath) {
		this.absolutPath = absolutPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public long getLastUseTime() {
		return lastUseTime;
	}

	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

	public String getFileTime() {
		return fileTime;
	}

	public void setFileTime(String fileTime) {
		this.fileTime = fileTime;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only absolutPath to match equals; a null path hashes as 31 * 1 + 0 = 31.
		result = prime * result
				+ ((absolutPath == null) ? 0 : absolutPath.hashCode());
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
		FileInfoEntity other = (FileInfoEntity) obj;
		// name, length and size are ignored here, so two objects for one path compare equal even
		// if their sizes differ.
		if (absolutPath == null) {
			if (other.absolutPath != null)
				return false;
		} else if (!absolutPath.equals(other.absolutPath))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "FileInfoEntity [absolutPath=" + absolutPath + ", name=" + name
				+ ", length=" + length + ", fileSize=" + fileSize
				+ ", lastUseTime=" + lastUseTime + ", fileTime=" + fileTime
				+ "]";
	}

}
