/*
 * Adds reading every log row and clearing the table to the insert contract.
 */
package com.qualania.algo.db.log;

import com.qualania.algo.db.dao.BaseDao;

import java.util.List;

public interface LogDao extends BaseDao<LogEntity> {
    List<LogEntity> getAll();

    void deleteAll();
}
