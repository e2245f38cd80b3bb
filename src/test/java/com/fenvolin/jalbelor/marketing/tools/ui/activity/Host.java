/*
 * Base class for these Robolectric tests: it signs an account in, opens pages by name, runs the
 * main looper, points the back end at a seed file, and offers view lookups for the subclasses.
 * Seeding works through a system property holding the path of a temporary JSON file, which the
 * back end reads from its next request on. The After method clears that property, so every test
 * starts again from the shipped seed. openPage takes the started page's intent from the
 * application's queue, so the boostbus service must be registered with Framework.
 */
package com.fenvolin.jalbelor.marketing.tools.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.qualator.framework.Framework;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Scanner;

/**
 * What the host app does around the pages under test: signs in, opens a page by name through the
 * boostbus stand-in, lets the back end's answers arrive, starts the back end from another seed.
 */
public abstract class Host {

    /** The year the shipped seed's future dates (2030) are moved to by seed(), so they stay ahead. */
    static final int LATER = Calendar.getInstance().get(Calendar.YEAR) + 4;
    /**
     * System property holding the seed file's path; cleared after every test.
     */
    private static final String SEED = "marketing.backend.seed";

    /**
     * Robolectric builds a new application for each test, so preferences written through it do not
     * carry over between tests.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void shippedSeed() {
        System.clearProperty(SEED);
    }

    /** The signed-in account's entries; the caller adds any and commits. */
    SharedPreferences.Editor account() {
        // Every call already marks the account signed in, so a caller adds only its own keys and
        // commits.
        return app.getSharedPreferences("shared_storage_account", Context.MODE_PRIVATE).edit()
                .putBoolean("sp_key_unit_account_isLogin", true);
    }

    static void idle() {
        // Runs every task queued on the main looper up to now; this is how posted answers and
        // handlers arrive under Robolectric.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the page by its name as the host does and lets its answers arrive. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T openPage(String page, Bundle extras) {
        ((IBoostbusService) Framework.service("boostbus_service")).openPage(app, page, extras);
        // The service is expected to start the page through the application, so its intent is read
        // back from the queue and its component names the activity class. If nothing was started,
        // this throws a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<T> type;
        try {
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Building with that same intent keeps the extras the service put on it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Has the back end start from the shipped seed with its dates of 2030 moved to LATER and these
     * entries (key, value, ...) put in (a null value drops one), from its next request on.
     */
    static void seed(Object... entries) throws Exception {
        Scanner in = new Scanner(Host.class.getClassLoader().getResourceAsStream(
                "com/fenvolin/jalbelor/network/backend/seed.json"), "UTF-8");
        // The \A delimiter reads the whole resource as one token. Every quoted value that begins
        // with the shipped year and a dash gets LATER's year instead, so those dates stay ahead of
        // the current year.
        JSONObject seed = JSON.parseObject(in.useDelimiter("\\A").next().replace("\"2030-", "\"" + LATER + "-"));
        // Entries come as key and value pairs, and an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < entries.length; i += 2) {
            seed.put((String) entries[i], entries[i + 1]);
        }
        // Each call writes a new temporary file, deleted when the JVM exits, so an earlier seed
        // file is never overwritten.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(SEED, file.getPath());
    }

    /** The shown view of that type (and text, unless null) under view, or null. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth first, checking view before its children, and the first match wins. A
        // non-null text needs a TextView-derived type, or the cast fails. A hidden view is
        // skipped, but its children are still searched, and they fail isShown too.
        if (type.isInstance(view) && view.isShown()
                && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static TextView find(View view, String text) {
        return find(view, TextView.class, text);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether the view's lines fit its height between its paddings, so no word is cut. */
    static boolean whole(TextView view) {
        // Needs a measured and laid-out view, since getLayout can be null before layout.
        return view.getLayout().getHeight() <= view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
    }

    /** Types the text key by key at the cursor. */
    static void type(EditText edit, String text) {
        // Inserting one char at a time at the selection end fires the text watchers once per key,
        // so each intermediate text is seen, as when typing.
        for (char c : text.toCharArray()) {
            edit.getText().insert(edit.getSelectionEnd(), String.valueOf(c));
        }
    }
}
