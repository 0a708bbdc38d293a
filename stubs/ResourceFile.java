import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

// Replaces the missing UI toolkit: a text resource of themes, one a line: its name, then its
// text, background and highlight colours as RRGGBB. Lines starting with # are comments.
public class ResourceFile {

    private Vector names = new Vector(), themes = new Vector();

    public static ResourceFile load(String path) throws IOException {
        InputStream in = ResourceFile.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException(path + " not found");
        }
        ResourceFile file = new ResourceFile();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                if (words[0].length() > 0 && !words[0].startsWith("#")) {
                    file.names.addElement(words[0]);
                    file.themes.addElement(new Style(Integer.parseInt(words[1], 16),
                            Integer.parseInt(words[2], 16), Integer.parseInt(words[3], 16)));
                }
            }
        } finally {
            reader.close();
        }
        return file;
    }

    public String[] getKeys() {
        String[] keys = new String[names.size()];
        names.copyInto(keys);
        return keys;
    }

    public Style getTheme(String name) {
        return (Style) themes.elementAt(names.indexOf(name));
    }
}
