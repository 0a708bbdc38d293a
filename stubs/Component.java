import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Replaces the missing UI toolkit: an item that a screen's layout places and paints.
public abstract class Component {

    public static final int CENTER = 4;

    static final int GAP = 2;

    static Font font = Font.getDefaultFont();

    int alignment, x, y, width, height;

    Style style = StyleManager.get().theme.copy();

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    // The height that the item takes in the given width.
    abstract int height(int width);

    // Paints the item in the bounds that its layout gave it.
    abstract void paint(Graphics g);

    // Draws one line of text at top, aligned between left and left + width.
    void drawLine(Graphics g, String line, int left, int top, int width) {
        if (alignment == CENTER) {
            left += (width - font.stringWidth(line)) / 2;
        }
        g.drawString(line, left, top, Graphics.TOP | Graphics.LEFT);
    }
}
