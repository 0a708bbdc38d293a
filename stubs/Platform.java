import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// Replaces the missing UI toolkit: binds the MIDlet's display.
public class Platform {

    private static Platform platform;

    Display display;

    public static void init(MIDlet midlet) {
        platform = new Platform();
        platform.display = Display.getDisplay(midlet);
    }

    public static Platform get() {
        return platform;
    }

    public int getWidth() {
        return new Screen(null).getWidth();
    }
}
