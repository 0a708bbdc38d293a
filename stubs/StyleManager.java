// Replaces the missing UI toolkit: holds the theme whose colours every screen and item paints with.
public class StyleManager {

    private static StyleManager manager = new StyleManager();

    Style theme = new Style(0x000000, 0xFFFFFF, 0xCCCCCC);

    public static StyleManager get() {
        return manager;
    }

    public void setTheme(Style theme) {
        this.theme = theme;
    }
}
