/*
 * Tests the bootstrap end to end in a temporary folder. Each test points user.dir at that folder,
 * may write a config.xml naming Aplicacao as the main class, and then checks which arguments
 * Aplicacao received. One test serves the folder over a local HTTP server, so that the update
 * downloads app.txt into a subfolder.
 */
package soldanor;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.update4j.Configuration;
import org.update4j.FileMetadata;

public class BootstrapTest {

    public static class Aplicacao {
        /**
         * This field is static, so setUp must reset it; null means no launch reached main.
         */
        static List<String> args;

        public static void main(String[] args) {
            Aplicacao.args = List.of(args);
        }
    }

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private File trabalho;

    @Before
    public void setUp() throws Exception {
        Aplicacao.args = null;
        trabalho = pasta.getRoot();
        // The file is copied before user.dir changes, into the folder that user.dir will then
        // point to.
        Files.copy(Path.of("webserver.properties"), trabalho.toPath().resolve("webserver.properties"));
        System.setProperty("user.dir", trabalho.getPath());
    }

    private void config(String basePath) throws Exception {
        Files.writeString(trabalho.toPath().resolve("app.txt"), "app");
        try (FileWriter out = new FileWriter(new File(trabalho, "config.xml"))) {
            Configuration.builder().baseUri("http://localhost:8080/").basePath(basePath)
                    .file(FileMetadata.readFrom(trabalho + "/app.txt").path("app.txt"))
                    .property("default.launcher.main.class", Aplicacao.class.getName())
                    .build().write(out);
        }
    }

    @Test
    public void atualizaEIniciaPeloRepositorio() throws Exception {
        // With base path trabalho/app, the update must fetch app.txt into that subfolder, which
        // the first assertion checks.
        config(trabalho + "/app");
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", t -> {
            // Maps the request path to a file in trabalho, so that /app.txt is read from
            // trabalho/app.txt.
            byte[] body = Files.readAllBytes(trabalho.toPath().resolve(t.getRequestURI().getPath().substring(1)));
            t.sendResponseHeaders(200, body.length);
            t.getResponseBody().write(body);
            t.close();
        });
        server.start();
        try {
            Bootstrap.main(new String[] {"2", "1"});
        } finally {
            server.stop(0);
        }
        assertEquals("app", Files.readString(trabalho.toPath().resolve("app/app.txt")));
        assertEquals(List.of("2", "1"), Aplicacao.args);
    }

    @Test
    public void semConfigNadaInicia() {
        // No config.xml is written here, so nothing should launch.
        Bootstrap.main(new String[] {"2", "1"});
        assertNull(Aplicacao.args);
    }

    @Test
    public void update4jIniciaOfflinePeloConfigLocal() throws Throwable {
        config(trabalho.getPath());
        org.update4j.Bootstrap.main(new String[] {"3", "0"});
        assertEquals(List.of("3", "0"), Aplicacao.args);
    }
}
