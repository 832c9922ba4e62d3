/*
 * Immutable holder that HttpUtil.postInfo reads when it writes one part: parameterName becomes the
 * part's name, fileName its filename, contentType its Content-Type and data its body. The array is
 * stored as passed.
 */
package com.quavirex.haoyi.util;

/**
 * One file part of a multipart request: the form field it is sent under, its file name, its bytes
 * and content type.
 */
public class FormFile {
	private final String parameterName;
	private final String fileName;
	private final byte[] data;
	private final String contentType;

	public FormFile(String parameterName, String fileName, byte[] data, String contentType) {
		this.parameterName = parameterName;
		this.fileName = fileName;
		this.data = data;
		this.contentType = contentType;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getContentType() {
		return contentType;
	}
}
