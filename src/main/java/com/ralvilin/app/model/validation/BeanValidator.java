/*
 * Base for per-bean validators: a subclass registers one validator per numbered field, and the
 * constructor then combines every registered field validator into one validator over a whole
 * Tuple. FieldKeys maps field numbers to names and also sets the array size and the mask of fields
 * to combine.
 */
package com.ralvilin.app.model.validation;

import com.ralvilin.app.model.FieldKeys;
import com.ralvilin.cloud.objs.externalizable.util.Tuple;
import com.ralvilin.cloud.util.MaskUtil;
import com.ralvilin.validation.CommonValidators;
import com.ralvilin.validation.Validator;
import com.ralvilin.validation.impl.ElementValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BeanValidator extends CommonValidators {

    private final String modelKey;
    private final FieldKeys fieldKeys;
    private final Validator[] validators;
    private final Validator<Tuple> modelValidator;

    public BeanValidator(String modelKey, FieldKeys fieldKeys) {
        this.modelKey = modelKey;
        this.fieldKeys = fieldKeys;
        validators = new Validator[fieldKeys.getFieldsCount()];
        // This runs from the constructor, so a subclass's own instance fields are not yet
        // initialized while it executes, and it must finish before the model validator is built
        // from the array.
        setFieldValidators();
        // Fields left without a validator are skipped by createCompleteFieldValidator.
        modelValidator = createCompleteFieldValidator(MaskUtil.getAllBitsMask(fieldKeys.getFieldsCount()), fieldKeys);
    }

    public String getModelKey() {
        return modelKey;
    }

    public String getFieldKey(int field) {
        return fieldKeys.getKey(field);
    }

    public Validator<Tuple> getModelValidator() {
        return modelValidator;
    }

    public <T> Validator<T> getFieldValidator(int field) {
        // Field numbers are 1-based, so field 1 is index 0, and 0 or a number above the fields
        // count throws ArrayIndexOutOfBoundsException.
        return validators[field - 1];
    }

    protected void setValidator(int field, Validator v) {
        if (v == null) {
            throw new IllegalArgumentException("validator for field null " + field);
        }
        validators[field - 1] = v;
    }

    protected Validator<Tuple> createCompleteFieldValidator(long fieldsMask, FieldKeys fieldKeys) {
        List<Validator<Tuple>> completeValidators = new ArrayList<Validator<Tuple>>();
        Iterator<Integer> i = MaskUtil.getMaskIterator(fieldsMask);
        while(i.hasNext()) {
            int field = i.next();
            Validator validator = getFieldValidator(field);
            if (validator != null) {
                ElementValidator.ElementValidatorAdapter<Tuple, Object> vTupleElementAdapter = new VTupleElementAdapter<Object>(field);
                // Each field validator is wrapped so that it reads its value from the Tuple by
                // field number and reports under the field's key.
                ElementValidator fValidator = new ElementValidator(fieldKeys.getKey(field), vTupleElementAdapter, validator);
                completeValidators.add(fValidator);
            }
        }
        // The wrapped field validators are merged through the inherited complete.
        return complete(completeValidators.toArray(new Validator[completeValidators.size()]));
    }

    protected abstract void setFieldValidators();

    /**
     * This is a non-static inner class, so each adapter holds a reference to its BeanValidator.
     */
    public class VTupleElementAdapter<T> implements ElementValidator.ElementValidatorAdapter<Tuple, T> {

        private final int field;

        public VTupleElementAdapter(int field) {
            this.field = field;
        }

        @Override
        public T getElement(Tuple source) {
            // Unset elements reach the validator as null instead of going through getElement.
            return  source.isSetElement(field) ? (T) source.getElement(field) : null;
        }

        @Override
        public Tuple setElement(T field, Tuple result) {
            // The parameter named field is the value, and this.field is the element number it is
            // written to.
            return result.setElement(this.field, field);
        }

    }
}
