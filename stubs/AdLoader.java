import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Stand-in for the ad service's client, which is not rebuilt here and cannot be reached. It
// serves the ad that the system property "ad" names: unset, none (as with no connection);
// empty, an ad with no content; a path ending in .png, that picture; anything else, that text.
public class AdLoader {

    private int zone, size;

    public AdLoader(int zone, int size, MIDlet midlet) {
        this.zone = zone;
        this.size = size;
    }

    public AdResult getAd() {
        System.out.println("AdLoader: ad asked for zone " + zone + ", size class " + size);
        String ad = System.getProperty("ad");
        if (ad == null) {
            return null;
        }
        if (ad.length() == 0) {
            return new AdResult(null, null);
        }
        if (!ad.endsWith(".png")) {
            return new AdResult("text", ad);
        }
        try {
            InputStream in = new FileInputStream(ad);
            try {
                return new AdResult("image", Image.createImage(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            System.out.println("AdLoader: " + e);
            return null;
        }
    }

    public void onClick() {
        System.out.println("AdLoader: ad clicked in zone " + zone);
    }

    public void destroy() {
        System.out.println("AdLoader: released");
    }
}
