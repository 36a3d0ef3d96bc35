/*
 * Empty final class with no fields or methods.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract;

public final class RoutineLogicContracts {
}
