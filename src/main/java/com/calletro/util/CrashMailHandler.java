package com.calletro.util;

import android.content.Context;
import android.util.Log;

import com.calletro.app.CustomApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Wraps the previously installed handler: it collects the device log and stack trace and opens a
 * mail draft, then passes the crash on to that handler.
 */
final class CrashMailHandler
    implements Thread.UncaughtExceptionHandler {
    final Thread.UncaughtExceptionHandler defaultHandler;

    CrashMailHandler(Thread.UncaughtExceptionHandler paramUncaughtExceptionHandler)
    {
        this.defaultHandler = paramUncaughtExceptionHandler;
    }

    public void uncaughtException(Thread paramThread, Throwable paramThrowable)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        try
        {
            // "logcat -d" dumps the current log buffer and exits, so readLine returns null at the
            // end of the dump and ends the loop.
            Process localProcess = Runtime.getRuntime().exec("logcat -d");
            BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
            while (true)
            {
                String str1 = localBufferedReader.readLine();
                if (str1 == null)
                    break;
                localStringBuilder.append(str1).append('\n');
            }
            StringWriter localStringWriter = new StringWriter();
            paramThrowable.printStackTrace(new PrintWriter(localStringWriter));
            Context localContext = CustomApplication.getAppContext();
            String[] arrayOfString = new String[1];
            arrayOfString[0] = localContext.getResources().getString(OSUtil.getStringResourceIdentifier("debug_mail_address"));
            // The mail body is the stack trace, then device data, then purchase data, separated by
            // newlines.
            OSUtil.launchMail(localContext, arrayOfString, "crash log - " + OSUtil.getPackageName(), localStringWriter
                .toString() + "\n" + OSUtil.getDeviceData(localContext) + "\n" + OSUtil.getPurchaseData(localContext), false);
            Log.e("TestApplication", "Uncaught exception is: "
                    + localStringBuilder.toString());
        }
        catch (IOException localIOException)
        {
            Log.d("TestApplication", localIOException.getMessage());
        }
        finally
        {
            // Reached after success or after any exception thrown above.
            this.defaultHandler.uncaughtException(paramThread, paramThrowable);
        }
    }
}
