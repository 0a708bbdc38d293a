// Replaces the missing UI toolkit: the colours (RRGGBB) that a theme, a box or an item paints
// with, and the greatest width of a box.
public class Style {

    int color, background, highlight, width = Integer.MAX_VALUE;

    Style(int color, int background, int highlight) {
        this.color = color;
        this.background = background;
        this.highlight = highlight;
    }

    Style copy() {
        Style style = new Style(color, background, highlight);
        style.width = width;
        return style;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
