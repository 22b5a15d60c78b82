/*
 * Plain data holder for one QQ zone album, with public fields and no logic.
 */
package com.renvozo.libmtsns.Tencent.model;

/**
 * QQ空间相册 (list_album)
 */
public class AlbumInfo {
	public String albumId;
	public int classId;
	public String coverUrl;
	public String createTime;
	public String desc;
	public String name;
	public int picNum;
	public int priv;
	/**
	 * 原始json，整个相册列表的返回
	 */
	public String rawJson;
}
