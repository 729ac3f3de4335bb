/*
 * Validates one part of a larger value: the adapter extracts the element, the inner validator
 * checks it under a nested key, and the adapter writes the validated element back into the parent,
 * whose result is returned.
 */
package com.ralvilin.validation.impl;

import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

public class ElementValidator<T, E>  implements Validator<T> {

	private final ElementValidatorAdapter<T, E> adapter;
	private final Object elementKey;
	private final Validator<E> validator;

	public ElementValidator(Object elementKey, ElementValidatorAdapter<T, E> adapter, Validator<E> validator) {
		this.elementKey = elementKey;
		this.adapter = adapter;
		this.validator = validator;
	}

	@Override
	public Object validate(Object key, T value, ValidationErrorFactory errorFactory) {

		E element = adapter.getElement(value);
		// With ValidationErrorFactoryImpl, key "user" and elementKey "name" give "user.name".
		Object elementKey = errorFactory.compositeKey(key, this.elementKey);
		Object validatedElem = validator.validate(elementKey, element, errorFactory);
		// On error the parent is not rebuilt; the element's error is returned as is.
		if (errorFactory.isError(validatedElem)) return validatedElem;
		return adapter.setElement((E)validatedElem, value);
	}

	public static interface ElementValidatorAdapter<T, E> {
		public E getElement(T value);
		public T setElement(E newElement, T value);
	}
}
