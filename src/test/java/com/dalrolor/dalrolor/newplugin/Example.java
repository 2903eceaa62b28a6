/*
 * For each call in the calls property, finds the bridge method by name, builds its arguments from
 * the text, invokes it, and lets the main looper and any side thread run. It then prints the
 * result and what changed: started activities, a new toast, a new dialog or a new permission
 * request. Changes are found by noting the toast count, latest dialog and last permission request
 * before the call and comparing them after it.
 */
package com.dalrolor.dalrolor.newplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrolor.dalrolor.unityactivity.UnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Plays Unity's part: starts UnityActivity, then calls the bridge's methods by name as the game's C# scripts
 * do, and prints each result and what it made Android do. Surefire's default patterns leave it out of the
 * tests; run it as: mvn -B test -Dtest=Example -Dcalls="GetPhoneModel;CopyTextToClipboard:hello"
 * Calls are split by ';', a call's text arguments by ','; a Context parameter gets the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Example
{
    @Test
    public void run() throws Exception {
        // The SDK answers some calls only in the log.
        ShadowLog.stream = System.out;
        final UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        // With no property the split yields one empty entry, which the blank check skips, so
        // nothing runs.
        for (final String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            final String[] nameAndArgs = call.split(":", 2);
            // Limit -1 keeps empty trailing values, so "a,," gives three arguments and an empty
            // string can be passed.
            final String[] args = nameAndArgs.length > 1 ? nameAndArgs[1].split(",", -1) : new String[0];
            // Only the name is trimmed. Text arguments keep their spaces.
            final Method method = find(nameAndArgs[0].trim());
            final Class<?>[] types = method.getParameterTypes();
            final Object[] values = new Object[types.length];
            // i walks the parameters and arg walks the text values. A Context parameter takes the
            // activity and uses up no text. Too few values throw ArrayIndexOutOfBoundsException,
            // and extra ones are ignored.
            for (int i = 0, arg = 0; i < types.length; ++i) {
                values[i] = Context.class.isAssignableFrom(types[i]) ? activity : convert(types[i], args[arg++]);
            }
            final int toasts = ShadowToast.shownToastCount();
            final Dialog dialog = ShadowDialog.getLatestDialog();
            final Object request = shadowOf(activity).getLastRequestedPermission();
            Object result;
            try {
                // Static methods get a null receiver. Instance methods run on the shared
                // UnityInterfaceImp.instance.
                result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : UnityInterfaceImp.instance, values);
            }
            catch (InvocationTargetException ex) {
                // An exception thrown inside the bridge method is printed as the result and the
                // run goes on. Errors from invoke itself, such as wrong argument types, still end
                // the run.
                result = "threw " + ex.getCause();
            }
            // Idled both before and after the wait, so work posted by the call and work posted
            // later by its thread both get to run.
            shadowOf(Looper.getMainLooper()).idle();
            // Some jobs finish on a thread of their own.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(call + " -> " + result);
            // Drains every activity started during this call, so none shows up under the next
            // call.
            for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("    started activity: " + started + " " + started.getExtras());
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("    toast: " + ShadowToast.getTextOfLatestToast());
            }
            // Compared by identity: only a dialog object different from the one noted before
            // counts as new.
            if (ShadowDialog.getLatestDialog() != dialog) {
                System.out.println("    dialog shown: " + ShadowDialog.getLatestDialog());
            }
            // A new request replaces the last-request object, so a different reference means a
            // permission was asked for.
            if (shadowOf(activity).getLastRequestedPermission() != request) {
                System.out.println("    permissions requested: " + String.join(",", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
            }
        }
    }

    private static Method find(final String name) {
        // getMethods lists public methods, inherited ones included. The first match by name wins,
        // so an overload can't be chosen.
        for (final Method method : UnityInterfaceImp.class.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        throw new IllegalArgumentException("UnityInterfaceImp has no method " + name);
    }

    /**
     * Only int, long and boolean are parsed, after trimming; every other type gets the raw text.
     * parseBoolean gives false for anything but "true" in any case, and a bad number throws
     * NumberFormatException.
     */
    private static Object convert(final Class<?> type, final String text) {
        if (type == int.class) {
            return Integer.parseInt(text.trim());
        }
        if (type == long.class) {
            return Long.parseLong(text.trim());
        }
        if (type == boolean.class) {
            return Boolean.parseBoolean(text.trim());
        }
        return text;
    }
}
