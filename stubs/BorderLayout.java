import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

// Replaces the missing UI toolkit: places one item "North" (top), one "South" (bottom) and one
// "Center" (the space between).
public class BorderLayout {

    Hashtable items = new Hashtable();

    void add(String position, Component item) {
        items.put(position, item);
    }

    /**
     * This stub lays out only North, South and Center; items under East or West, which border
     * layouts usually place, are stored but never painted.
     */
    void paint(Graphics g, int x, int y, int width, int height) {
        Component north = (Component) items.get("North"), south = (Component) items.get("South"),
                center = (Component) items.get("Center");
        int top = north == null ? 0 : place(g, north, x, y, width, north.height(width));
        int bottom = south == null ? 0 : south.height(width);
        if (south != null) {
            place(g, south, x, y + height - bottom, width, bottom);
        }
        if (center != null) {
            place(g, center, x, y + top, width, height - top - bottom);
        }
    }

    private int place(Graphics g, Component item, int x, int y, int width, int height) {
        item.x = x;
        item.y = y;
        item.width = width;
        item.height = height;
        g.setClip(x, y, width, height);
        item.paint(g);
        return height;
    }

    // The screen's button, or null.
    ToggleButton button() {
        for (Enumeration e = items.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (item instanceof ToggleButton) {
                return (ToggleButton) item;
            }
        }
        return null;
    }
}
