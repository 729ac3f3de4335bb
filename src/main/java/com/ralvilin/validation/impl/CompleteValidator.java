package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

/**
 * Runs all validators, collecting every error; a successful result feeds the next validator
 * only while no error has occurred.
 */
public class CompleteValidator<T> implements Validator<T> {

	/**
	 * Raw arrays hold validators of any target type; each one receives whatever value the previous
	 * validator produced.
	 */
	private final Validator<Object> [] validators;

	public CompleteValidator(Validator ... validators) {
		this.validators = validators;
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {
		Object result = value;
		Object input = value;
		for(Validator<Object> validator : validators) {
			// After the first error, later validators still run, but on the last valid value
			// rather than on the error.
			Object newResult = validator.validate(key, input, errorFactory);
			if (errorFactory.isError(newResult)) {
				// The newest error goes in front, with the errors collected so far linked behind
				// it.
				result = errorFactory.isError(result)? errorFactory.compositeError(newResult, result) : newResult;
			} else if (!errorFactory.isError(result)) {
				result = newResult;
				input = result;
			}
		}
		return result;
	}
}
