/*
 * Represents validation errors as ErrorBean objects that link into a chain, storing keys and error
 * codes as strings. isError recognises only ErrorBean instances, so null and any other value count
 * as valid results. Subclasses can override the protected string hooks to change how keys and
 * codes are rendered.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;

public class ValidationErrorFactoryImpl implements ValidationErrorFactory<ValidationErrorFactoryImpl.ErrorBean> {

	public static final ValidationErrorFactory<ErrorBean> SINGLETON = new ValidationErrorFactoryImpl();

	protected String keyToString(Object key) {
		// String.valueOf turns a null key into "null".
		return String.valueOf(key);
	}

	protected String errorCodeToString(Object errorCode) {
		return String.valueOf(errorCode);
	}

	@Override
	public ErrorBean createError(Object key, Object errorCode) {
		return new ErrorBean(keyToString(key), errorCodeToString(errorCode));
	}

	@Override
	public String compositeKey(Object parentKey, Object key) {
		return keyToString(parentKey) + "." + keyToString(key);
	}

	/**
	 * nextError's chain is changed in place: its last error is linked to parentError.
	 */
	@Override
	public ErrorBean compositeError(ErrorBean nextError, ErrorBean parentError) {
		// With nextError chain A, B and parentError C, the result is A, B, C and A is returned;
		// nextError must not be null.
		ErrorBean last = nextError;
		while (last.getNext() != null) last = last.getNext();
		last.setNext(parentError);
		return nextError;
	}

	@Override
	public boolean isError(Object error) {
		return error instanceof ErrorBean;
	}

	public static class ErrorBean {
		private ErrorBean next;
		private String key;
		private String reason;

		public ErrorBean(String key, String errorCode) {
			this.key = key;
			this.reason = errorCode;
		}

		public void setNext(ErrorBean next) {
			// Once next holds a bean, another call throws, so each chain tail is linked only once.
			if (this.next != null) throw new IllegalStateException("Yet setted!");
			this.next = next;
		}

		public String getKey() {
			return key;
		}

		public String getReason() {
			return reason;
		}

		public ErrorBean getNext() {
			return next;
		}

		@Override
		public String toString() {
			return "ErrorBean{" +
				"key='" + key + '\'' +
				", reason='" + reason + '\'' +
				", next=" + next +
				'}';
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) return false;
			if (!(obj instanceof ErrorBean)) return false;
			ErrorBean other = (ErrorBean)obj;
			// Equality and hashCode both recurse through next, so two beans are equal only when
			// their whole chains match.
			return check(this.reason, other.reason) &&
				check(this.key, other.key) &&
				check(this.next, other.next);

		}

		@Override
		public int hashCode() {
			int result = reason == null ? 0 : reason.hashCode();
			result = 31 * result + (key == null ? 0 : key.hashCode());
			result = 31 * result + (next == null ? 0 : next.hashCode());
			return result;
		}

		private boolean check(Object mine, Object other) {
			if (mine == null) return other == null;
			else return mine.equals(other);
		}
	}
}
