/*
 * Reads a properties file whose name is resolved against the user.dir system property at call
 * time; a missing file surfaces as FileNotFoundException.
 */
package soldanor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

public class Util {

    public static PropertyResourceBundle getProperties(String arquivo) throws IOException {
        try (InputStream in = new FileInputStream(System.getProperty("user.dir") + File.separator + arquivo)) {
            return new PropertyResourceBundle(in);
        }
    }
}
