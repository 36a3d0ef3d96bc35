package com.qualania.algo.constant

object Ids {
    /**
     * Id of AlgoService's foreground notification. It stays the same, so each startForeground
     * replaces the notification shown before.
     */
    const val uniqueId = 1
}
