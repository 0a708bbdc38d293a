import javax.microedition.lcdui.Image;

// Replaces the missing UI toolkit: a picture that a ToggleButton draws.
public class AdImage {

    Image image;

    public static AdImage of(Image image) {
        AdImage adImage = new AdImage();
        adImage.image = image;
        return adImage;
    }
}
