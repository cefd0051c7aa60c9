// Part of the update server's stand-in: writes stubs/repo/config.xml with update4j's Configuration.builder().
import java.io.FileWriter;

import org.update4j.Configuration;
import org.update4j.FileMetadata;

public class Configuracao {

    public static void main(String[] args) throws Exception {
        try (FileWriter out = new FileWriter("stubs/repo/config.xml")) {
            Configuration.builder().baseUri("http://localhost:8080/").basePath(args[0])
                    .file(FileMetadata.readFrom("stubs/repo/aplicacao.jar").path("aplicacao.jar").classpath())
                    .property("default.launcher.main.class", "Aplicacao")
                    .build().write(out);
        }
    }
}
