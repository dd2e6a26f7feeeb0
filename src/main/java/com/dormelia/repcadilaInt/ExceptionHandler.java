package com.dormelia.repcadilaInt;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

/**
 * Installed by every screen as the default handler. An uncaught throwable is logged, CrashActivity
 * ("Please Restart the application") is started in a fresh task and this process is ended.
 */
class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Activity myContext;

	public ExceptionHandler(Activity context) {
		myContext = context;
	}

	public void uncaughtException(Thread thread, Throwable exception) {
		Log.e("ExceptionHandler", "Uncaught exception in " + thread.getName(), exception);
		Intent intent = new Intent(myContext, CrashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		myContext.startActivity(intent);
		Process.killProcess(Process.myPid());
		System.exit(10);
	}
}
