/*
 * Each constant here stores a number, and toString returns it as text, so WEIBO gives "2".
 */
package com.lansatec.dafenba.vo;

public enum Source{
	QQ(1),WEIBO(2),WEIXIN(3);
	
	private int source;
	
	private Source(int source){
		this.source = source;
	}
	
	@Override
	public String toString(){
		return String.valueOf(source);
	}
}
