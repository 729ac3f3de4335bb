/*
 * Builds one validator chain per room field, keyed by the names from `RoomFieldKeys`, and also
 * offers a lighter static name check. Numeric fields are required and converted to `Long`. Status
 * must be one of the `RoomStatus` codes, and conference size must fall in the range 2–32. Names go
 * through a longer chain that normalises the text before checking its length and characters.
 */
package com.ralvilin.videchat.model.room;

import com.ralvilin.app.model.validation.BeanValidator;
import com.ralvilin.app.util.AppError;
import com.ralvilin.validation.ValidationErrorFactory;
import com.ralvilin.validation.Validator;

import java.util.Arrays;
import java.util.HashSet;

public class RoomValidator extends BeanValidator implements RoomFields {

    /**
     * A shared instance used by `validateName` to look up the name field's key.
     */
    public static final RoomValidator SINGLETON = new RoomValidator();

    public RoomValidator() {
        super("room", new RoomFieldKeys());
    }

    @Override
    protected void setFieldValidators() {
        // The allowed set holds `Long` values because status is stored and converted as `Long`, so
        // membership is tested against boxed longs.
        Validator statusValidator = interrupted(required(), in(new HashSet<Long>(Arrays.asList(
                (long)RoomStatus.ACTIVE,
                (long)RoomStatus.BLOCKED))));

        setValidator(FIELD_ID, interrupted(required(), toLong()));
        setValidator(FIELD_CREATED, interrupted(required(), toLong()));
        setValidator(FIELD_UPDATED, interrupted(required(), toLong()));
        setValidator(FIELD_NAME, interrupted(
                required(),
                trim(),
                new Validator<String>() {

                    @Override
                    public Object validate(Object o, String s, ValidationErrorFactory factory) {
                        // Lowercases the name and collapses runs of spaces into one, so `"My
                        // Room"` becomes `"my room"`. This comes before the regex, which allows
                        // only lowercase letters.
                        String value = s.toLowerCase().replaceAll("[ ]+", " ");

                        int pos = value.indexOf('_');
                        // Rejects an underscore in any of the first three characters: `"a__b"` has
                        // one at index 1 and fails, while `"abc_d"` has one at index 3 and passes.
                        if (-1 < pos && pos < 3) {
                            return factory.createError(o, "invalid");
                        } else {
                            return value;
                        }
                    }
                },
                minLength(3),
                maxLength(64),
                regex("[-_0-9a-z*^.~' ]+")));
        setValidator(FIELD_STATUS, statusValidator);
        setValidator(FIELD_OPTIONS, interrupted(required(), toLong()));
        setValidator(FIELD_OWNER_ID, interrupted(required(), toLong()));
        setValidator(FIELD_CONFERENCE_SIZE, interrupted(required(), toLong(), range(2, 32)));
    }

    /**
     * A lenient name check separate from the field chain. It trims, rejects only an empty result,
     * and shortens long names instead of failing, so a 70-character name comes back as its first
     * 64 characters. It does not lowercase or apply the character regex, and a null name throws at
     * `trim()`.
     */
    public static Object validateName(String name) {
        name = name.trim();
        if (name.isEmpty()) {
            return AppError.createValidationError("empty", SINGLETON.getFieldKey(FIELD_NAME));
        } else {
            return name.length() > 64 ? name.substring(0, 64) : name;
        }
    }
}
