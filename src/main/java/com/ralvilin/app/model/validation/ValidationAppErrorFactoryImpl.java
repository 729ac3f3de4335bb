/*
 * Validation error factory that turns keys and messages into AppError validation errors, joins
 * field keys onto a model key, chains errors by cause, and treats only AppError results as errors.
 * It has no instance fields, so the SINGLETON can be shared.
 */
package com.ralvilin.app.model.validation;

import com.ralvilin.app.util.AppError;
import com.ralvilin.cloud.objs.externalizable.util.ErrorExt;
import com.ralvilin.validation.ValidationErrorFactory;

import java.util.ArrayList;
import java.util.List;

public class ValidationAppErrorFactoryImpl implements ValidationErrorFactory<AppError> {

    public static final ValidationAppErrorFactoryImpl SINGLETON = new ValidationAppErrorFactoryImpl();

    protected String keyToString(Object key) {
        if (key instanceof String) return (String) key;
        if (key instanceof Enum) return ((Enum) key).name();
        // A null key also lands here, since null is not an instance of either type.
        throw new IllegalArgumentException("Not support key type: " + key);
    }

    public AppError createError(Object key, Object msg) {
        String[] keys;
        if (key instanceof List) {
            List keysList = (List)key;
            int size = keysList.size();
            keys = new String[size];
            for (Object o : keysList) {
                // Fills the array from the end, so the keys come out reversed: the list of model
                // key then field key yields the field key first.
                keys[--size] = keyToString(o);
            }
        } else {
            keys = new String[]{keyToString(key)};
        }
        // msg must be a String, otherwise the cast throws ClassCastException.
        return AppError.createValidationError((String) msg, keys);
    }

    public Object compositeKey(Object modelKey, Object fieldKey) {
        if (modelKey instanceof List) {
            List list = (List) modelKey;
            // An existing list is extended in place and returned, so whoever holds it sees the new
            // key.
            list.add(fieldKey);
            return list;
        } else {
            List keys = new ArrayList(3);
            keys.add(modelKey);
            keys.add(fieldKey);
            return keys;
        }
    }

    public AppError compositeError(AppError parent, AppError cause) {
        // The last error in the parent's chain gets the cause; the parent is returned, not copied.
        ErrorExt last = parent;
        while (last.getCause() != null) last = last.getCause();
        last.setCause(cause);
        return parent;
    }

    public boolean isError(Object validatorResult) {
        // Null and any non-AppError result both count as success.
        return validatorResult instanceof AppError;
    }
}
