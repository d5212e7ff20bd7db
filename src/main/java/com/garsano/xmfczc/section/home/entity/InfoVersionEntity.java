/*
 * Plain holder for a download url and an int update flag.
 */
package com.garsano.xmfczc.section.home.entity;

public class InfoVersionEntity {
    public String url;// app下载路径
    public int isMustToUpdate;// 是否强制更新
}
