/*
 * Static factories that build the validators used with Validator and ValidationErrorFactory,
 * returning a new instance on every call. Overloads without a reason argument supply one of the
 * two reason constants: required uses REASON_MISSING, and the other reason-taking validators use
 * REASON_INVALID. Combinators receive other validators, or for element a key, adapter and inner
 * validator, and pass them straight to their constructors.
 */
package com.ralvilin.validation;

import com.ralvilin.validation.impl.CompleteValidator;
import com.ralvilin.validation.impl.DefaultValue;
import com.ralvilin.validation.impl.ElementValidator;
import com.ralvilin.validation.impl.In;
import com.ralvilin.validation.impl.InRange;
import com.ralvilin.validation.impl.InterruptedValidator;
import com.ralvilin.validation.impl.MaxLength;
import com.ralvilin.validation.impl.MinLength;
import com.ralvilin.validation.impl.NotEmpty;
import com.ralvilin.validation.impl.Optional;
import com.ralvilin.validation.impl.Regex;
import com.ralvilin.validation.impl.Required;
import com.ralvilin.validation.impl.ToLong;
import com.ralvilin.validation.impl.Trim;

import java.util.Set;
import java.util.regex.Pattern;

public class CommonValidators {

    /**
     * Takes raw Validator varargs, so validators of mixed target types are accepted, and the array
     * is handed to the constructor as given.
     */
    public static <T> Validator<T> complete(Validator... validators) {
        return new CompleteValidator<T>(validators);
    }

    @SuppressWarnings("unchecked")
    public static <T> Validator<T> interrupted(Validator... validators) {
        return new InterruptedValidator<T>(validators);
    }

    public static <T, E> Validator<T> element(Object key, ElementValidator.ElementValidatorAdapter<T, E> adapter, Validator<E> innerValidator) {
        return new ElementValidator<T, E>(key, adapter, innerValidator);
    }

    public static <T> Validator<T> defaultValue(Object value) {
        return new DefaultValue<T>(value);
    }

    public static <T> Validator<T> optional(Validator<T> inner) {
        return new Optional<T>(inner);
    }

    public static Validator<String> trim() {
        return new Trim();
    }

    /**
     * The explicit-reason overloads let callers choose the reason object instead of
     * REASON_INVALID.
     */
    public static Validator<String> minLength(Object reason, int length) {
        return new MinLength(reason, length);
    }

    public static Validator<String> maxLength(Object reason, int length) {
        return new MaxLength(reason, length);
    }

    public static Validator<String> minLength(int length) {
        return new MinLength(REASON_INVALID, length);
    }

    public static Validator<String> maxLength(int length) {
        return new MaxLength(REASON_INVALID, length);
    }

    public static <T> Validator<T> required() {
        return new Required<T>(REASON_MISSING);
    }

    public static Validator<String> notEmpty() {
        return new NotEmpty(REASON_INVALID);
    }

    public static Validator<Object> toLong() {
        return new ToLong(REASON_INVALID);
    }

    /**
     * Reuses a compiled pattern, while the String overload compiles on every call.
     */
    public static Validator<String> regex(Pattern pattern) {
        return new Regex(REASON_INVALID, pattern);
    }

    public static Validator<String> regex(String pattern) {
        // An invalid pattern throws PatternSyntaxException here, when the validator is built, and
        // not during validation.
        return new Regex(REASON_INVALID, Pattern.compile(pattern));
    }

    /**
     * The bounds are ints, though the resulting validator targets any Number.
     */
    public static Validator<Number> range(int min, int max) {
        return new InRange(REASON_INVALID, min, max);
    }

    public static <T> Validator<T> in(Set<T> allowedValues) {
        // The allowed set is passed to In as given.
        return new In<T>(REASON_INVALID, allowedValues);
    }

    /**
     * Default reason values for validators built without an explicit reason.
     */
    public static final String REASON_MISSING = "missing";
    public static final String REASON_INVALID = "invalid";

}
