package com.lansatec.dafenba.common.bean.http.request;

/**
 * Unset ints stay 0, which for type means all types and for flag matches none of the listed
 * values.
 */
public class PostListRequest extends BaseRequest {

	// 当前登录用户的id
	public long userId;

	// 全部类型为0, 分析求救为22,求点评为20,展示达人为16,展示设计为25,达人晒搭配为18
	public int type;

	// 1是第一页，2是第二页……
	public int pageNumber;

	// 每页展示条数，5的倍数
	public int pageSize;

	// 最后一条照片的创建时间，从新到旧倒序获取，-1代表系统当前时间
	public long lastRefreshTime;

	// 所在地区经度
	public double longitude;

	// 所在地区维度
	public double latitude;

	// 性别
	public int gender;

	// 照片性质 1：搭配启发照片，走晒搭配逻辑;2：专业设计照片，走专业设计照片逻辑;3：非达人普通用户照片，走1和2之外的逻辑
	public int flag;

}
