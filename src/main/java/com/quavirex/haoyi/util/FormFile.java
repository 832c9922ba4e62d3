package com.quavirex.haoyi.util;

/**
 * One file part of a multipart request: the form field it is sent under, its file name, its bytes
 * and content type.
 */
public class FormFile {
	private final String parameterName;
	private final String filname;
	private final byte[] data;
	private final String contentType;

	public FormFile(String parameterName, String filname, byte[] data, String contentType) {
		this.parameterName = parameterName;
		this.filname = filname;
		this.data = data;
		this.contentType = contentType;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getFilname() {
		return filname;
	}

	public byte[] getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}
}
