package com.qualania.algo.util

import android.content.Context
import java.io.File

object AppUtils {

    // Repository files: the routine list as JSON in the app's own files folder. The legacy file
    // holds the older form, a bare array of routines.

    fun getRepositoryPath(context: Context): String = File(context.filesDir, "repository.json").path

    fun getRepositoryPathLegacy(context: Context): String = File(context.filesDir, "routine_items.json").path
}
