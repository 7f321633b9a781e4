/*
 * Checks that an account set on AppData survives a save and the loss of the in-memory singleton.
 * The test saves with persistAppData and waits for that save to finish. It then clears AppData's
 * static instance field by reflection, so the next getAPAccount has to rebuild from what was
 * saved.
 */
package com.calletro.util;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.calletro.app.CustomApplication;
import com.calletro.model.APAccount;

import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class AppDataTest {

    @Test
    public void accountSavedOnPauseIsThereAfterARestart() throws Exception {
        APAccount account = new APAccount();
        account.setId("account-7");
        AppData.getInstance().setAccount(account);

        AppData.persistAppData(RuntimeEnvironment.getApplication());
        // The save runs on AsyncTask's serial executor; a task queued behind it ends after it.
        FutureTask<Void> afterSave = new FutureTask<Void>(new Runnable() {
            public void run() {
            }
        }, null);
        AsyncTask.SERIAL_EXECUTOR.execute(afterSave);
        // Waits at most ten seconds; get throws a TimeoutException if the serial queue has not
        // reached the empty task by then.
        afterSave.get(10, TimeUnit.SECONDS);

        // A new process starts without the in-memory instance.
        Field instance = AppData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set takes null as its target object.
        instance.set(null, null);

        assertEquals("account-7", AppData.getAPAccount().getId());
    }
}
