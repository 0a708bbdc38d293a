import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// Replaces the missing UI toolkit: a screen with a title bar above its items, painted in the
// theme's colours. Its commands go on the phone's soft keys or menu.
public class Screen extends Canvas implements javax.microedition.lcdui.CommandListener {

    // The thread of the last command fired. Each waits for the one before it, so commands reach
    // their listener one at a time, and never on the emulator's event thread.
    static Thread last;

    private String title;
    BorderLayout layout;
    private CommandListener listener;

    public Screen(String title) {
        this.title = title;
        super.setCommandListener(this);
    }

    public void setLayout(BorderLayout layout) {
        this.layout = layout;
    }

    public void addItem(String position, Component item) {
        layout.add(position, item);
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    public void show() {
        Platform.get().display.setCurrent(this);
    }

    public void setTitle(String title) {
        this.title = title;
        repaint();
    }

    public String getTitle() {
        return title;
    }

    protected void paint(Graphics g) {
        Style theme = StyleManager.get().theme;
        g.setColor(theme.background);
        g.fillRect(0, 0, getWidth(), getHeight());
        paint(g, theme, 0, 0, getWidth(), getHeight(), true);
    }

    // Paints the title bar, when asked, then the items, in the box.
    void paint(Graphics g, Style style, int x, int y, int width, int height, boolean withTitle) {
        if (withTitle) {
            int bar = Component.font.getHeight() + 2 * Component.GAP;
            g.setColor(style.highlight);
            g.fillRect(x, y, width, bar);
            g.setColor(style.color);
            g.drawString(title, x + Component.GAP, y + Component.GAP, Graphics.TOP | Graphics.LEFT);
            y += bar;
            height -= bar;
        }
        layout.paint(g, x, y, width, height);
    }

    protected void keyPressed(int keyCode) {
        if (getGameAction(keyCode) == FIRE && layout.button() != null) {
            fire(layout.button().command);
        }
    }

    protected void pointerPressed(int x, int y) {
        ToggleButton button = layout.button();
        if (button != null && x >= button.x && x < button.x + button.width && y >= button.y
                && y < button.y + button.height) {
            fire(button.command);
        }
    }

    public void commandAction(javax.microedition.lcdui.Command command, Displayable displayable) {
        fire((Command) command);
    }

    void fire(final Command command) {
        final Thread before = last;
        last = new Thread() {
            public void run() {
                try {
                    if (before != null) {
                        before.join();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                listener.actionPerformed(new CommandEvent(command));
                repaint();
            }
        };
        last.start();
    }
}
