/*
 * Each validator receives the previous one's result, so converters such as Trim or ToLong can
 * precede checks on the converted value.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

/**
 * Runs validators in a chain and stops at the first error.
 */
public class InterruptedValidator<T> implements Validator<T> {

	private final Validator<Object> [] validators;

	public InterruptedValidator(Validator ... validators) {
		this.validators = validators;
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {
		Object result = value;
		for(Validator<Object> validator : validators) {
			result = validator.validate(key, result, errorFactory);
			// Breaking here returns the first error alone; later validators never run.
			if (errorFactory.isError(result)) break;
		}
		return result;
	}
}
