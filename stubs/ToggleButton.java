import javax.microedition.lcdui.Graphics;

// Replaces the missing UI toolkit: a framed button with a picture above its text, either of
// which may be null. The FIRE key, or a tap on it, fires its command.
public class ToggleButton extends Component {

    Command command;
    private String text;
    AdImage image;
    private Style border = style.copy();

    public ToggleButton(Command command) {
        this.command = command;
        this.text = command.getLabel();
    }

    public void setImage(AdImage image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return text;
    }

    public Style getBorder() {
        return border;
    }

    public Style getStyle() {
        return style;
    }

    int height(int width) {
        return (image == null ? 0 : image.image.getHeight()) + (text == null ? 0 : font.getHeight()) + 4 * GAP;
    }

    void paint(Graphics g) {
        g.setColor(border.color);
        g.drawRect(x + GAP, y + GAP, width - 2 * GAP - 1, height - 2 * GAP - 1);
        int top = y + 2 * GAP;
        if (image != null) {
            int left = alignment == CENTER ? x + (width - image.image.getWidth()) / 2 : x + 2 * GAP;
            g.drawImage(image.image, left, top, Graphics.TOP | Graphics.LEFT);
            top += image.image.getHeight();
        }
        if (text != null) {
            g.setColor(style.color);
            drawLine(g, text, x + 2 * GAP, top, width - 4 * GAP);
        }
    }
}
