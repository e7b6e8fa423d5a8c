/*
 * Stand-in for ObjectBox's io.objectbox.exception.NonUniqueResultException: see
 * io.objectbox.BoxStore for why ObjectBox is replaced.
 */
package io.objectbox.exception;

/**
 * Thrown by Query.findUnique when more than one object matches.
 */
public class NonUniqueResultException extends RuntimeException {
    public NonUniqueResultException(String message) {
        super(message);
    }
}
