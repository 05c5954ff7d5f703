/*
 * Holds an HTTP response body as raw bytes together with a string result code.
 */
package com.selroza.net;

public class HttpResponse{
	
	private byte[] body;
	private String  code;

	public HttpResponse (byte[] body,String code){
		this.body=body;
		this.code=code;
	}
	
	 public String getCode(){
		return code;
	}
	public  byte[] getBody(){
		return body;
	}
	
	/**
	 * Returns "" for a null or empty body, otherwise decodes it with the platform default charset.
	 */
	public String getBodyText(){
		return  body==null||body.length==0?"": new String(body);
	}
}
