import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Replaces the missing UI toolkit: text wrapped to the item's width, each "\n" starting a line.
public class TextItem extends Component {

    private String text;
    private boolean highlight;

    public TextItem(String text) {
        this.text = text;
    }

    public TextItem(int rows, int columns, int constraint) {
        this("");
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setEditable(boolean editable) {
        // the app never lets its texts be edited
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    // The lines that the text takes in the width, broken at spaces where a line is too long.
    Vector lines(int width) {
        Vector lines = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            while (font.stringWidth(line) > width) {
                int cut = line.length() - 1;
                while (cut > 1 && font.stringWidth(line.substring(0, cut)) > width) {
                    cut--;
                }
                if (line.lastIndexOf(' ', cut) > 0) {
                    cut = line.lastIndexOf(' ', cut);
                }
                lines.addElement(line.substring(0, cut));
                line = line.substring(cut).trim();
            }
            lines.addElement(line);
            start = end + 1;
        }
        return lines;
    }

    int height(int width) {
        return lines(width - 2 * GAP).size() * font.getHeight() + 2 * GAP;
    }

    void paint(Graphics g) {
        if (highlight) {
            g.setColor(style.highlight);
            g.fillRect(x, y, width, height);
        }
        g.setColor(style.color);
        Vector lines = lines(width - 2 * GAP);
        for (int i = 0; i < lines.size(); i++) {
            drawLine(g, (String) lines.elementAt(i), x + GAP, y + GAP + i * font.getHeight(), width - 2 * GAP);
        }
    }
}
