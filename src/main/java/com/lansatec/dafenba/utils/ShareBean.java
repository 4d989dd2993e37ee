/*
 * Carries everything one share needs as public mutable fields set by the constructor. ShareUtil
 * appends postId directly to targetUrl in the shared text and reports shareId, type and
 * from.ordinal() to the server, so from must not be null.
 */
package com.lansatec.dafenba.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 一次分享的内容: 分享到哪个平台 (media)，分享的对象 (shareId, type 1 照片 / 2 打分)，
 * 以及分享出去的标题、文字、图片和链接 (targetUrl + postId)。
 */
public class ShareBean {

	public long postId;
	public long shareId;
	public int type;
	public SHARE_MEDIA media;
	public ShareFrom from;
	public String title;
	public String content;
	public String imgUrl;
	public String targetUrl;

	public ShareBean(long postId, long shareId, int type, SHARE_MEDIA media,
			ShareFrom from, String title, String content, String imgUrl,
			String targetUrl) {
		this.postId = postId;
		this.shareId = shareId;
		this.type = type;
		this.media = media;
		this.from = from;
		this.title = title;
		this.content = content;
		this.imgUrl = imgUrl;
		this.targetUrl = targetUrl;
	}
}
