import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// Replaces the missing UI toolkit: a box drawn over the screen that it covers. Its show methods
// are modal: they return once the timeout has closed it and the covered screen is current again.
public class Alert extends Screen {

    private Style style = StyleManager.get().theme;
    private long timeout;
    private Displayable covered;
    private int top, bottom, left, right;
    private boolean includeTitle;

    public Alert(String title) {
        super(title);
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setType(int type) {
        // 0, a plain alert, is the only type
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void show() {
        show(getHeight() / 4, getHeight() / 4, 0, 0, true);
    }

    // Margins in pixels; includeTitle paints the alert's title bar in the box.
    public void show(int top, int bottom, int left, int right, boolean includeTitle) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.includeTitle = includeTitle;
        covered = Platform.get().display.getCurrent();
        super.show();
        try {
            Thread.sleep(timeout);
        } catch (InterruptedException e) {
            // closed early
        }
        if (covered != null) {
            Platform.get().display.setCurrent(covered);
        }
    }

    protected void paint(Graphics g) {
        if (covered instanceof Screen) {
            ((Screen) covered).paint(g);
        } else {
            g.setColor(style.background);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.setClip(0, 0, getWidth(), getHeight());
        int width = Math.min(getWidth() - left - right, style.width);
        int x = left + (getWidth() - left - right - width) / 2, height = getHeight() - top - bottom;
        g.setColor(style.background);
        g.fillRect(x, top, width, height);
        g.setColor(style.color);
        g.drawRect(x, top, width - 1, height - 1);
        paint(g, style, x + 1, top + 1, width - 2, height - 2, includeTitle);
    }
}
