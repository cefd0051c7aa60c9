/*
 * Wraps an update4j Configuration to check for, download and start a program: checkUpdate asks
 * whether files need updating, autorizaUpdate updates and then launches, and launch starts without
 * updating. simpleAESdecrypt is a standalone helper that Base64-decodes text and AES-decrypts it
 * with the class's fixed key.
 */
package soldanor;

import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.update4j.Configuration;
import org.update4j.service.DefaultLauncher;

public class BootstrapUpdateHandler {

    private static final Logger LOGGER = Logger.getLogger(BootstrapUpdateHandler.class);

    private static final String CHAVE = "s0ld4n0r-b00t-k3";

    private final Configuration config;

    public BootstrapUpdateHandler(Configuration config) {
        this.config = config;
    }

    public static String simpleAESdecrypt(String texto) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        // The bare "AES" transformation leaves mode and padding to the provider's defaults.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CHAVE.getBytes(), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(texto)));
    }

    public boolean checkUpdate() {
        try {
            return config.requiresUpdate();
        } catch (Exception e) {
            LOGGER.error("Could not check for updates.", e);
            return false;
        }
    }

    public void autorizaUpdate(String mainType, String debugArg) {
        config.update();
        launch(mainType, debugArg);
    }

    public void launch(String mainType, String debugArg) {
        config.launch(new DefaultLauncher(List.of(mainType, debugArg)));
    }
}
