/*
 * Advice fields as a request carries them; getAdvice turns them into an Advice.
 */
package com.lansatec.dafenba.ui.mark.dto;

import java.io.Serializable;

public class RequestAdvice implements Serializable
{
	/**建议id**/
	public long id;
	/**帖子id**/
	public long postId;
	public long userId;
	/**内容**/
	public String content;
	/**地址**/
	public String address;
	/**购买链接**/
	public String buyUrl;
	/**是否屏蔽**/
	public Boolean shielded;
	
	/**
	 * Copies all seven fields into a new Advice, whose isView keeps Java's default of false.
	 */
	public Advice getAdvice()
	{
		Advice advice = new Advice();
		advice.id = id;
		advice.userId = userId;
		advice.postId = postId;
		advice.content = content;
		advice.address = address;
		advice.buyUrl = buyUrl;
		advice.shielded = shielded;
		return advice;
		
	}
}
