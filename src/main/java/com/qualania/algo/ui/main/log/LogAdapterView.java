/*
 * Declares the log adapter's view role, adding no members beyond those inherited from
 * ActionCallback.
 */
package com.qualania.algo.ui.main.log;

import com.qualania.algo.ui.base.ActionCallback;

public interface LogAdapterView extends ActionCallback {
}
