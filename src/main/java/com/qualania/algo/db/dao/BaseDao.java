/*
 * Declares a generic contract for inserting any number of entities in one call.
 */
package com.qualania.algo.db.dao;

public interface BaseDao<T> {
    void insert(T... data);
}
