package com.qualania.algo.ui.main

/**
 * The main scope's repository; the main screen keeps no data of its own in it.
 */
class MainRepository
