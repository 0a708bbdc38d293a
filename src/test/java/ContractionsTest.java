/*
 * Launches the Contractions MIDlet through MicroEmulator's headless runner for each test and
 * checks what its screens show as commands and key presses reach it. Every test first calls start,
 * which takes the ad to serve from the system property "ad" and the record store kind, "memory" or
 * "file". After each input, the helpers join Screen.last so the app has handled it before anything
 * is asserted. The captured standard output lets tests check what the ad client printed, and quit
 * polls until the emulator no longer runs the MIDlet.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.*;

// Starts the real MIDlet in MicroEmulator, as the emulator starts it, and drives its screens as a
// user does: the soft-key commands and the FIRE key on the button.
public class ContractionsTest {

    /**
     * Shared by all tests; start resets it, so a test's assertions see only the output of its
     * latest launch.
     */
    static ByteArrayOutputStream out = new ByteArrayOutputStream();

    @BeforeClass
    public static void tempHomeAndCapturedOutput() throws Exception {
        // A temp file is made, then deleted and made again as a directory, to get a new, unused
        // directory name.
        File home = File.createTempFile("home", "");
        home.delete();
        home.mkdir();
        // Whatever the emulator keeps under the user's home, such as the saved log of the "file"
        // store, goes into this fresh directory.
        System.setProperty("user.home", home.getPath());
        // Autoflush is on, so each println is in the buffer as soon as it returns.
        System.setOut(new PrintStream(out, true));
    }

    static void start(String ad, String rms) {
        // With the property cleared, the ad client returns no ad, the same as having no
        // connection.
        if (ad == null) {
            System.clearProperty("ad");
        } else {
            System.setProperty("ad", ad);
        }
        out.reset();
        // The system class loader is the one that loaded the test, so the test's casts to Screen
        // and Contractions and its use of Screen.last refer to the MIDlet's own classes.
        Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "Contractions"});
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Screen screen(String title) throws Exception {
        // Polls every 50 ms, 100 times, so a screen gets about five seconds to appear.
        for (int i = 0; i < 100; i++) {
            Displayable current = display().getCurrent();
            if (current instanceof Screen && title.equals(current.getTitle())) {
                return (Screen) current;
            }
            Thread.sleep(50);
        }
        fail("no screen " + title + ", but " + display().getCurrent());
        // fail always throws, so this return is only there for the compiler.
        return null;
    }

    static String text(String position) {
        Object item = ((Screen) display().getCurrent()).layout.items.get(position);
        // Any item that is not a TextItem is cast to ToggleButton, so an empty position or another
        // item type throws.
        return item instanceof TextItem ? ((TextItem) item).getText() : ((ToggleButton) item).getLabel();
    }

    // Picks the command from the soft keys or menu, as the emulator does.
    static void send(String label) throws Exception {
        Displayable current = display().getCurrent();
        // getCommands is not public, so it is reached by reflection with access checks lifted.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        Vector all = (Vector) commands.invoke(current);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (command.getLabel().equals(label)) {
                // Goes through the emulator's dispatch, which calls Screen.commandAction and so
                // starts a new handler thread. The first command with the label wins.
                display().commandAction(command, current);
                return;
            }
        }
        fail("no command " + label);
    }

    // Sends the command and waits until the app has handled it.
    static void press(String label) throws Exception {
        send(label);
        // Each handler thread joins the one before it, so joining the newest also waits for all
        // earlier commands.
        Screen.last.join();
    }

    static void fire() throws Exception {
        Screen current = (Screen) display().getCurrent();
        current.keyPressed(current.getKeyCode(Canvas.FIRE));
        Screen.last.join();
    }

    /**
     * Each contraction takes one FIRE to start it and one to stop it, so n = 3 presses the button
     * 6 times.
     */
    static void contractions(int n) throws Exception {
        for (int i = 0; i < 2 * n; i++) {
            fire();
        }
    }

    static boolean quit() throws Exception {
        // Waits up to 200 × 50 ms, about ten seconds, for the app to quit.
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof Contractions; i++) {
            Thread.sleep(50);
        }
        return !(MIDletBridge.getCurrentMIDlet() instanceof Contractions);
    }

    @Test
    public void withNoAdTheAppWarnsFiveSecondsThenQuits() throws Exception {
        // Launches on another thread, so the test can look for the Error screen and time it
        // without waiting for Headless.main to return.
        new Thread() {
            public void run() {
                ContractionsTest.start(null, "memory");
            }
        }.start();
        screen("Error");
        long shown = System.currentTimeMillis();
        assertEquals("No internet connection avilable", text("Center"));
        assertTrue(quit());
        // Time is measured from when polling saw the screen, which can be up to 50 ms late, so the
        // bound is 4.5 s, not 5 s.
        assertTrue(System.currentTimeMillis() - shown > 4500);
        assertTrue(out.toString().contains("released"));
    }

    @Test
    public void textAdIsShownClickedAndSkipped() throws Exception {
        start("Prams half price", "memory");
        screen("Advertising");
        assertEquals("Prams half price", text("Center"));
        assertTrue(out.toString().contains("zone 61462, size class 2"));
        press("Click ad");
        fire();
        // Splitting counts the occurrences: "a clicked b clicked c\n" gives 3 parts, so 2. One
        // click comes from the command and one from FIRE on the ad button.
        assertEquals(2, out.toString().split("clicked").length - 1);
        press("Skip");
        screen("Contractions");
    }

    @Test
    public void imageAdIsShownAsPicture() throws Exception {
        File png = File.createTempFile("advert", ".png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        start(png.getPath(), "memory");
        ToggleButton button = (ToggleButton) screen("Advertising").layout.items.get("Center");
        assertEquals(30, button.image.image.getWidth());
        assertNull(button.getLabel());
    }

    @Test
    public void startStopLogsContractionsAndWarnsAfterThreeIntervals() throws Exception {
        // An empty property serves an ad with no content, and the app is expected to go on to the
        // Contractions screen.
        start("", "memory");
        screen("Contractions");
        fire();
        assertEquals("STOP", text("North"));
        assertTrue(text("South").matches("Begin at \\d\\d:\\d\\d:\\d\\d"));
        fire();
        ToggleButton button = (ToggleButton) screen("Contractions").layout.items.get("North");
        assertEquals("START", button.getLabel());
        assertEquals(0x00FF00, button.getBorder().color);
        assertTrue(text("Center").matches("1\\) DUR> \\d sec INT> 0 sec\n"));
        // Three contractions give only two intervals, which is not yet enough for the warning.
        contractions(2);
        assertEquals("Contractions", screen("Contractions").getTitle());
        // The fourth contraction completes three intervals. The log lists contractions newest
        // first.
        contractions(1);
        assertTrue(text("Center").matches("4\\)[^\n]*\n3\\)[^\n]*\n2\\)[^\n]*\n1\\)[^\n]*\n"));
        screen("You need to go at hospital!");
        Contractions app = (Contractions) MIDletBridge.getCurrentMIDlet();
        // Expected: 255 s gives 4:15, the seconds of 301 s are padded to two digits, and 60 s
        // stays in seconds.
        assertEquals("4:15", app.format(255));
        assertEquals("5:01", app.format(301));
        assertEquals("60 sec", app.format(60));
    }

    @Test
    public void warningAveragesTheLastThreeIntervalsAndUndoDropsOne() throws Exception {
        start("", "memory");
        screen("Contractions");
        contractions(3);
        Field field = Contractions.class.getDeclaredField("intervals");
        field.setAccessible(true);
        // Three contractions leave two intervals in this vector, held as strings; the size check
        // below confirms this.
        Vector intervals = (Vector) field.get(MIDletBridge.getCurrentMIDlet());
        intervals.setElementAt("900", 0);
        intervals.setElementAt("900", 1);
        // 900, 900 and an interval of 0 to 2 s average 600 once truncated: not under 600
        contractions(1);
        // No warning: the title is still Contractions.
        screen("Contractions");
        press("Undo");
        contractions(1);
        screen("Contractions");
        assertEquals(3, intervals.size());
        // The last three intervals are now 900 and two short ones, which average well under 600,
        // so the warning shows.
        contractions(1);
        screen("You need to go at hospital!");
    }

    @Test
    public void undoRemovesTheLastContractionOnlyWhileStartShows() throws Exception {
        start("", "memory");
        screen("Contractions");
        contractions(2);
        // Starts a third contraction. STOP now shows, so the Undo that follows must leave the log
        // as it is.
        fire();
        press("Undo");
        assertTrue(text("Center").startsWith("2) "));
        // Stops the third contraction, which adds "3)", and the next Undo removes it.
        fire();
        press("Undo");
        assertTrue(text("Center").startsWith("2) "));
        press("Undo");
        assertTrue(text("Center").matches("1\\)[^\n]*\n"));
        // Removing the only contraction also clears the summary line in the South position.
        press("Undo");
        assertEquals("", text("Center"));
        assertEquals("", text("South"));
    }

    @Test
    public void yesSavesTheLogForOpenAndNoQuitsWithoutSaving() throws Exception {
        start("", "file");
        screen("Contractions");
        contractions(2);
        String summary = text("South"), log = text("Center");
        press("Exit");
        screen("Save");
        press("Yes");
        assertTrue(quit());
        assertTrue(out.toString().contains("released"));

        start("", "file");
        screen("Contractions");
        contractions(1);
        press("Exit");
        screen("Save");
        press("No");
        assertTrue(quit());

        start("", "file");
        screen("Contractions");
        press("Open");
        screen("Last saved");
        String[] lines = log.split("\n");
        // The saved log starts with the summary and lists the contractions oldest first, the
        // reverse of the screen. The second launch answered No, so its contraction is missing.
        assertEquals(summary + "\n" + lines[1] + "\n" + lines[0] + "\n", text("Center"));
        press("Back");
        screen("Contractions");

        contractions(1);
        press("Exit");
        screen("Save");
        press("Yes");
        start("", "file");
        screen("Contractions");
        press("Open");
        screen("Last saved");
        // A new Yes replaces the earlier save instead of adding to it: only one contraction shows.
        assertTrue(text("Center").matches("Begin at [0-9:]+\n1\\) DUR> \\d sec INT> 0 sec\n"));
    }

    @Test
    public void aboutShowsTheAuthorForSixSeconds() throws Exception {
        start("", "memory");
        screen("Contractions");
        long pressed = System.currentTimeMillis();
        // send does not wait for the handler, because About stays up for its whole timeout before
        // the handler returns. The test can look at the About screen meanwhile.
        send("About");
        screen("About");
        assertTrue(text("Center").startsWith("Author:\n"));
        // Returns only after the About box has timed out.
        Screen.last.join();
        assertTrue(System.currentTimeMillis() - pressed > 5500);
        screen("Contractions");
    }
}
