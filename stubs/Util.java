// Replaces the missing UI toolkit. getStyle's number is taken as the greatest width, in pixels,
// of the alert box that uses the style: no caller shows what it means.
public class Util {

    public static Style getStyle(int width) {
        Style style = StyleManager.get().theme.copy();
        style.width = width;
        return style;
    }
}
