package de.eq3.max.al.core.util;

import de.eq3.max.al.core.ValidationException;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

public class ValidationUtils {

    private static final ValidatorFactory Factory = Validation.buildDefaultValidatorFactory();

    /**
     * Validate objects for constraints and throw {@link ValidationException}.
     * 
     * @param objects
     *            Arguments to validate
     * @throws ValidationException
     *             If any object does not validate
     */
    public static void validate(final Object... objects) throws ValidationException {

        for (Object o : objects) {

            Validator validator = Factory.getValidator();

            Set<ConstraintViolation<Object>> result = validator.validate(o);

            if (!result.isEmpty())
                throw new ValidationException("Validation failed", result);
        }
    }
}
