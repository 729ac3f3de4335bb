/*
 * Base class holding the error code that subclasses hand to the error factory on failure.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.Validator;

public abstract class AErrorValidator<Target> implements Validator<Target> {

	protected Object errorCode;

	protected AErrorValidator(Object errorCode) {
		this.errorCode = errorCode;
	}

}
