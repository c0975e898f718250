/*
 * Mutable code-and-payload pair passed to callbacks and returned by RestClient and
 * HttpUtil.uploadFile. data holds a String, byte array, Bitmap or LocationPoint depending on the
 * producer.
 */
package com.renvovan.watch.api;

public final class Result {

	public int resultCode;
	public Object data;

	public Result(int resultCode, Object data) {
		super();
		this.resultCode = resultCode;
		this.data = data;
	}

	@Override
	public final String toString() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("[resultCode: ").append(resultCode);
		sBuilder.append(" data: ");
		sBuilder.append(data == null ? "null" : data.toString());
		sBuilder.append("]");

		return sBuilder.toString();
	}
}
