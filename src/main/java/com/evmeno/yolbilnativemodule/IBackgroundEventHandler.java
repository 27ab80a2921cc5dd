/*
 * Callback whose single method is handed an Android Context.
 */
package com.evmeno.yolbilnativemodule;

import android.content.Context;

public interface IBackgroundEventHandler {
	void yolbilLoaded(Context context);
}
