/*
 * Inflates every XML file in src/main/res/layout with a themed Robolectric inflater and checks it
 * against how the app uses it. A root tagged layout/NAME_0 marks a data-binding layout. Such a
 * layout is inflated again through DataBindingUtil and rebound through the generated class's
 * static bind, and every public field of its binding is checked for null, recursing into included
 * bindings. Any other layout must appear in the plain-layout-views resource, whose id:class
 * entries are looked up and type-checked. Failures are collected per layout and reported together
 * at the end.
 */
package com.lansavel.lansavel.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lansavel.lansavel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every layout of the app inflates. A data-bound one (root tagged layout/NAME_0) binds through
 * DataBindingUtil to a binding class that accepts it, with every view and include the binding
 * exposes present and of its type; a plain one holds the views that the code looks up in it
 * (src/test/resources/plain-layout-views.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    @Test
    public void everyLayoutInflatesAndBinds() throws Exception {
        // Wrapping the application in AppTheme lets the theme attributes used in the layouts
        // resolve during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Map<String, String[]> plain = plainViews();
        // The path is relative to the working directory, so the test must run from the module
        // root. list returns null if the folder is not found, and the next assert catches that.
        String[] files = new File("src/main/res/layout").list();
        assertNotNull(files);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (String file : files) {
            // Drops the four-character .xml suffix to get the resource name; for example,
            // rlv_item_coachs_layout.xml gives rlv_item_coachs_layout.
            String name = file.substring(0, file.length() - 4);
            // a layout that hosts a fragment inflates only in its activity, which the start's tests open
            if (new String(java.nio.file.Files.readAllBytes(new File("src/main/res/layout", file).toPath()), "UTF-8").contains("<fragment")) continue;
            try {
                // The layout id is read from the generated R.layout field of that name; an unknown
                // name throws and is recorded as a failure.
                int id = R.layout.class.getField(name).getInt(null);
                // A throwaway FrameLayout parent with attach set to false lets the root's layout
                // parameters resolve without adding the root anywhere.
                View plainRoot = inflater.inflate(id, new FrameLayout(inflater.getContext()), false);
                // Data binding tags a bound layout's root with layout/ plus the name plus _0, and
                // that tag separates the two kinds of layout.
                if (("layout/" + name + "_0").equals(plainRoot.getTag())) {
                    ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, null, false);
                    assertNotNull("no binding for " + name, binding);
                    // Calls the generated class's static bind(View) on a fresh inflation; getting
                    // the same class back shows that the class accepts the layout's views.
                    Object again = binding.getClass().getMethod("bind", View.class)
                            .invoke(null, inflater.inflate(id, null, false));
                    assertEquals(binding.getClass(), again.getClass());
                    checkFields(name, binding);
                    bound++;
                } else {
                    String[] views = plain.get(name);
                    assertNotNull(name + " is neither data-bound nor listed", views);
                    for (String v : views) {
                        // Each entry has the form id:class, for example
                        // tv_name:android.widget.TextView. It is split into the R.id field name
                        // and a class loaded by name.
                        String[] p = v.split(":");
                        View view = plainRoot.findViewById(R.id.class.getField(p[0]).getInt(null));
                        assertNotNull(name + " lacks " + p[0], view);
                        assertTrue(name + ": " + p[0] + " is " + view.getClass().getName() + ", not " + p[1],
                                Class.forName(p[1]).isInstance(view));
                    }
                }
            } catch (Throwable e) {
                // Walks to the deepest cause so that reflection wrappers such as
                // InvocationTargetException do not hide the real error.
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failures.add(name + ": " + c);
            }
        }
        // Reporting after the loop lists every broken layout at once instead of stopping at the
        // first one.
        assertTrue(failures.size() + " layouts fail:\n" + String.join("\n", failures), failures.isEmpty());
        // Guards against the loop passing by skipping: more than 100 layouts must have gone
        // through the data-binding branch.
        assertTrue(bound > 100);
    }

    /** Every public field of a binding (a view, or an included layout's binding) is set, recursively. */
    private static void checkFields(String layout, ViewDataBinding binding) throws IllegalAccessException {
        for (Field f : binding.getClass().getDeclaredFields()) {
            // Only public instance fields are the views and included bindings that the generated
            // class exposes; static and non-public fields are skipped.
            if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) continue;
            Object value = f.get(binding);
            assertNotNull(layout + ": " + binding.getClass().getSimpleName() + "." + f.getName() + " is null", value);
            if (value instanceof ViewDataBinding) checkFields(layout, (ViewDataBinding) value);
        }
    }

    private static Map<String, String[]> plainViews() throws Exception {
        Map<String, String[]> map = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                LayoutBindingTest.class.getResourceAsStream("/plain-layout-views.txt"), "UTF-8"))) {
            String line;
            while ((line = r.readLine()) != null) {
                // Blank lines and lines starting with # are ignored.
                if (line.isEmpty() || line.startsWith("#")) continue;
                String[] p = line.split("\t");
                // Each line is a layout name, a tab, then space-separated entries. A name with no
                // tab gives an empty array, so that layout only has to inflate.
                map.put(p[0], p.length > 1 ? p[1].split(" ") : new String[0]);
            }
        }
        return map;
    }
}
