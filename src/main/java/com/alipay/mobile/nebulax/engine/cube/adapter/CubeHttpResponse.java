/*
 * Immutable response handed to Cube's HTTP listener. It is filled through a Builder whose current
 * field values are copied into the response at build time.
 */
package com.alipay.mobile.nebulax.engine.cube.adapter;

import com.antfin.cube.platform.handler.ICKRequestHandler;

public final class CubeHttpResponse implements ICKRequestHandler.ICKHttpResponse {

	/**
	 * The builder has no setter for statusCode, so every response built here reports 0.
	 */
	private int    statusCode;
	/**
	 * The array is stored by reference, not copied, so changes made to it after build show in the
	 * response.
	 */
	private byte[] data;
	private String errorCode;
	private String errorMessage;

	private CubeHttpResponse(Builder builder) {
		this.statusCode = builder.statusCode;
		this.data = builder.data;
		this.errorCode = builder.errorCode;
		this.errorMessage = builder.errorMessage;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {

		private int    statusCode;
		private byte[] data;
		private String errorCode;
		private String errorMessage;

		public Builder setData(byte[] data) {
			this.data = data;
			return this;
		}

		public Builder setErrorCode(String errorCode) {
			this.errorCode = errorCode;
			return this;
		}

		public Builder setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
			return this;
		}

		/**
		 * Each call makes a new response from the builder's current values, so one builder can
		 * produce several responses.
		 */
		public CubeHttpResponse build() {
			return new CubeHttpResponse(this);
		}
	}
}
