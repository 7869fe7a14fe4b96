package com.melrivan.mobile.net;

/**
 * 服务端单对象应答: {"result":"0","msg":"..","data":{..}}, result "0" 为成功。
 */
public class RespObj<T> {
	private String result;
	private String msg;
	private T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
