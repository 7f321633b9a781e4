/*
 * Uncaught-exception handler that dumps the current logcat buffer, builds a crash report from the
 * stack trace plus OSUtil device and purchase data, and opens a mail to the address in the
 * "debug_mail_address" string resource. It then always hands the crash to the handler it wrapped.
 */
package com.calletro.util;

import android.content.Context;
import android.util.Log;

import com.calletro.app.CustomApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashMailHandler
    implements Thread.UncaughtExceptionHandler {
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashMailHandler(Thread.UncaughtExceptionHandler defaultHandler)
    {
        this.defaultHandler = defaultHandler;
    }

    public void uncaughtException(Thread thread, Throwable throwable)
    {
        StringBuilder logText = new StringBuilder();
        try
        {
            // "logcat -d" prints the buffered log and exits, so the read loop below ends at end of
            // stream instead of blocking.
            Process logcat = Runtime.getRuntime().exec("logcat -d");
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
            while (true)
            {
                String line = reader.readLine();
                if (line == null)
                    break;
                logText.append(line).append('\n');
            }
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            Context context = CustomApplication.getAppContext();
            String[] recipients = new String[1];
            recipients[0] = context.getResources().getString(OSUtil.getStringResourceIdentifier("debug_mail_address"));
            OSUtil.launchMail(context, recipients, "crash log - " + OSUtil.getPackageName(), stackTrace
                .toString() + "\n" + OSUtil.getDeviceData(context) + "\n" + OSUtil.getPurchaseData(context), false);
            // The logcat text goes only to the error log; the mail body holds just the stack
            // trace, device data and purchase data.
            Log.e("TestApplication", "Uncaught exception is: "
                    + logText.toString());
        }
        catch (IOException e)
        {
            Log.d("TestApplication", e.getMessage());
        }
        finally
        {
            // Reached after success or after any exception thrown above.
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
