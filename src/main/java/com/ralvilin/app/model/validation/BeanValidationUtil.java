/*
 * Static helpers that run a BeanValidator's whole-bean or single-field validator with the shared
 * ValidationAppErrorFactoryImpl. A result counts as an error only when it is an AppError, and
 * anything else means success.
 */
package com.ralvilin.app.model.validation;

import com.ralvilin.cloud.objs.externalizable.util.Tuple;
import com.ralvilin.validation.Validator;

public class BeanValidationUtil {

    private static final ValidationAppErrorFactoryImpl VALIDATION_ERROR_FACTORY = ValidationAppErrorFactoryImpl.SINGLETON;

    public static Object validate(BeanValidator beanValidator, Tuple tuple) {
        return validate(beanValidator.getModelKey(), beanValidator.getModelValidator(), tuple);
    }

    public static void ensureValidBean(BeanValidator beanValidator, Tuple tuple) {
        Object validationResult = validate(beanValidator, tuple);
        if (isError(validationResult)) {
            // The error's toString becomes the exception message.
            throw new RuntimeException(validationResult.toString());
        }
    }

    public static Object validateField(BeanValidator beanValidator, int element, Object value) {
        // The model key is a String, so compositeKey builds a fresh two-element list here: the
        // model key, then the field key.
        Object key = VALIDATION_ERROR_FACTORY.compositeKey(beanValidator.getModelKey(), beanValidator.getFieldKey(element));
        // Element numbers are 1-based, and the element must have a validator set.
        Validator field = beanValidator.getFieldValidator(element);
        return field.validate(key, value, VALIDATION_ERROR_FACTORY);
    }

    public static Object validate(Object modelKey, Validator model, Object message) {
        return model.validate(modelKey, message, VALIDATION_ERROR_FACTORY);
    }

    public static boolean isOk(Object validationResult) {
        return !VALIDATION_ERROR_FACTORY.isError(validationResult);
    }

    public static boolean isError(Object validationResult) {
        return VALIDATION_ERROR_FACTORY.isError(validationResult);
    }

}
