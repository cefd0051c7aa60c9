/*
 * Finds an update4j configuration and starts the application through BootstrapUpdateHandler. main
 * builds a repository address from webserver.properties and reads config.xml from it. When
 * automatic updating is enabled, it runs an update check behind a splash screen and waits for it
 * before choosing between autorizaUpdate and launch. If the remote config cannot be read, it
 * launches from a config.xml in the working directory with no update check.
 */
package soldanor;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.PropertyResourceBundle;

import org.apache.log4j.Logger;
import org.update4j.Configuration;
import org.update4j.mapper.ConfigMapper;
import org.update4j.service.Delegate;

import swing.PainelSplash;

public class Bootstrap implements Delegate {

    private static final Logger LOGGER = Logger.getLogger(Bootstrap.class);

    /**
     * Wraps the argument array and hands it to the Delegate main, printing any throwable instead
     * of propagating it.
     */
    public static void main(String[] args) {
        Bootstrap bootstrap = new Bootstrap();
        try {
            bootstrap.main(List.of(args));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public long version() {
        return 1;
    }

    @Override
    public void main(List<String> args) throws Throwable {

        // Both arguments default to "0" when absent and are passed unchanged to autorizaUpdate or
        // launch.
        String mainType = "0";
        String debugArg = "0";

        if (args != null && args.size() > 0) {
            mainType = args.get(0);
        }

        if (args != null && args.size() > 1) {
            debugArg = args.get(1);
        }

        try {
            PropertyResourceBundle prop = Util.getProperties("webserver.properties");
            // The base is the PROTOCOLO value followed by the decrypted REPO_PUBLIC value;
            // getConfigRemote appends "config.xml" directly, so the base needs its own trailing
            // slash.
            String repo = prop.getString("PROTOCOLO") + BootstrapUpdateHandler.simpleAESdecrypt(prop.getString("REPO_PUBLIC"));
            Configuration config = getConfigRemote(repo);
            if (config != null) {
                BootstrapUpdateHandler bootstrapUpdateHandler = new BootstrapUpdateHandler(config);
                // A one-element array lets the anonymous Runnable write its result back, since it
                // cannot assign a local variable.
                final boolean[] checkUpdate = {false};
                // parseBoolean is true only for "true", ignoring case; a missing key makes
                // getString throw, which ends in the catch below.
                if (prop != null && prop.getString("ATUALIZACAO_AUTOMATICA") != null && Boolean.parseBoolean(prop.getString("ATUALIZACAO_AUTOMATICA"))) {
                    Thread updateThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PainelSplash splash = new PainelSplash();
                            splash.abrir();
                            checkUpdate[0] = bootstrapUpdateHandler.checkUpdate();
                            splash.fechar();
                        }
                    });
                    updateThread.start();
                    // Wait for the update check before deciding how to start
                    updateThread.join();
                }
                // Stays false when automatic updating is off, so launch is used.
                if (checkUpdate[0]) {
                    bootstrapUpdateHandler.autorizaUpdate(mainType, debugArg);
                } else {
                    bootstrapUpdateHandler.launch(mainType, debugArg);
                }
            } else {
                config = getConfigLocal();
                if (config != null) {
                    BootstrapUpdateHandler bootstrapUpdateHandler = new BootstrapUpdateHandler(config);
                    bootstrapUpdateHandler.launch(mainType, debugArg);
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing property, is logged here and nothing is launched.
            LOGGER.error("O arquivo config.xml n\u00e3o foi encontrado.", e);
        }
    }

    public Configuration getConfigRemote(String repo) throws MalformedURLException {

        // Create a remote reference to a hosted config
        URL configUrl = new URL(repo + "config.xml");
        // Stays null when the download or parse fails, which main treats as the signal to use the
        // local file.
        Configuration config = null;
        try (Reader in = new InputStreamReader(configUrl.openStream(), StandardCharsets.UTF_8)) {
            config = Configuration.read(in);

            // Rebase the configuration on the remote repository
            if (config != null) {
                // Sets baseUri to repo and re-parses, so relative file paths resolve against the
                // repository the config came from.
                ConfigMapper mapper = config.generateXmlMapper();
                mapper.baseUri = repo;
                config = Configuration.parse(mapper);
            }
        } catch (Exception e) {
            LOGGER.error("Could not load remote config, falling back to local.");
        }
        return config;
    }

    public Configuration getConfigLocal() throws MalformedURLException {
        // Resolved against the process working directory.
        String path = System.getProperty("user.dir") + File.separator + "config.xml";
        URL configUrl = new File(path).toURI().toURL();
        Configuration config = null;

        try (Reader in = new InputStreamReader(configUrl.openStream(), StandardCharsets.UTF_8)) {
            config = Configuration.read(in);
            // Logged at error level even though the read succeeded.
            LOGGER.error("Utilizando config.xml local.");
        } catch (Exception e) {
            // The exception is swallowed; the null result makes main skip launching entirely.
            LOGGER.error("Could not load local config.");
        }

        return config;
    }

}
