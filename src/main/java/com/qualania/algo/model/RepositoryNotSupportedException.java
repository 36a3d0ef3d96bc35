/*
 * Unchecked error for repository data newer than this code reads, with a default message.
 */
package com.qualania.algo.model;

public final class RepositoryNotSupportedException extends RuntimeException {

    public RepositoryNotSupportedException() {
        this("This repository version not supported");
    }

    public RepositoryNotSupportedException(String message) {
        super(message);
    }
}
