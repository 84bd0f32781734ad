package com.lansavel.lansavel.start;

import com.lansavel.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start, run by {@link Start}: the backend stand-in on 127.0.0.1, the app pointed at it by the
 * system property lansavel.api.host, the launcher activity launched, then the steps of the file
 * named by the system property start.steps, one a line ('#' starts a comment):
 * <pre>
 * tap ID            click the shown view with that id name ("android:button1" for the framework's;
 *                   a name that is no id taps the view showing exactly that text; "outer/inner"
 *                   is the view inner inside outer); as with hold, type and enter, the view must
 *                   have a size and lie at least partly on screen once scrolled into sight; prints
 *                   the words that the touched control shows
 * type ID TEXT      set the text of a field; "$code" is the last code the backend printed
 * pick ID N         item N (from 0) of a list, RecyclerView, spinner, tab layout, pager, row or
 *                   number picker
 * swipe ID          to the next page of a horizontal list or pager
 * back              the back key to the topmost window (dialog, popup, else the activity)
 * wait [MS]         run until the app's io work, pools and threads are done and the main looper
 *                   is idle; then advance the clock MS ms (delayed posts) and run so again
 *                   (at most 60 s each). A step that leaves or opens a screen is followed by wait
 * pause MS          MS ms of real time (the app's own sleeping threads), then as wait
 * shot FILE.png     screenshot under target/start-shots/
 * print             only print the screen
 * open .CLASS       the top activity starts that activity of the app (a screen no navigation reaches)
 * set KEY VALUE     set a system property (the stand-ins' settings)
 * restart           close every activity and launch the launcher again, keeping what the app stored
 * link URL          open a link (ACTION_VIEW) as Android delivers it, to the activity whose filter takes it
 * </pre>
 * After the launch and each step it prints the activity, its shown texts by id, a new toast and the
 * shown dialogs. Not a unit test: the name keeps surefire from running it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen
public class StartRun {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Device.startBackend(); // before the application is created
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) backend.stop();
    }

    @Test
    public void start() throws Exception {
        Device device = new Device();
        System.out.println("backend: " + backend.baseUrl());
        device.launch();
        System.out.print(device.screen());
        String steps = System.getProperty("start.steps", "");
        if (!steps.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(steps), StandardCharsets.UTF_8)) {
                device.play(line);
            }
        }
    }
}
