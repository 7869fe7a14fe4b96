/*
 * Generic holder for a server list reply, with a result code, a message and a typed data list; it
 * has plain accessors and no logic.
 */
package com.melrivan.mobile.entity;

import java.util.List;

/**
 * 服务端列表应答: {"result":"0","msg":"..","data":[..]}, result "0" 为成功。
 */
public class AppResp<T> {
	private String result;
	private String msg;
	private List<T> data;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
