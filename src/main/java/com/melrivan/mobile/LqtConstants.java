package com.melrivan.mobile;

public class LqtConstants {
	/**
	 * 用户自己输入(未登记)的机构的 unitId; 小于0, 首页的上报功能因此视为资料未完善。
	 */
	public static final long UNIT_ID_DIR = -1L;
}
