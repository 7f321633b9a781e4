/*
 * Checks the lookup order of StringUtil.getTextFromKey: a text from AppData's localization map
 * comes first, then the app's string resource of that name, and a key with neither comes back
 * unchanged.
 */
package com.calletro.util;

import static org.junit.Assert.assertEquals;

import com.calletro.app.CustomApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class StringUtilTest {

    @Test
    public void textFromKeyPrefersServerTextThenAppStringThenTheKey() {
        Map<String, String> strings = new HashMap<String, String>();
        strings.put("general_error_close", "Schliessen");
        AppData.setLocalizationStrings(strings);

        assertEquals("Schliessen", StringUtil.getTextFromKey("general_error_close"));
        // app_name is not in the map set here, so its value has to come from the app's string
        // resources.
        assertEquals("Generic App", StringUtil.getTextFromKey("app_name"));
        assertEquals("no_such_text", StringUtil.getTextFromKey("no_such_text"));
    }
}
