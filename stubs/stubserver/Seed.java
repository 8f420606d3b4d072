// Stand-in server for the app's backend: start data. Seed.load("area") reads
// <seed dir>/area.json, where the seed dir is the system property "wawaji.seed" or else
// stubs/stubserver/seed (relative to the project folder, the working directory of tests and of
// the README's start command). In the text "{base}" becomes the running server's base URL, so
// image URLs point at the server itself.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class Seed {

    public static final String SEED_PROPERTY = "wawaji.seed";
    public static final String DEFAULT_DIR = "stubs/stubserver/seed";

    private Seed() {
    }

    public static JsonObject load(String area) {
        Path file = Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_DIR), area + ".json");
        String text;
        try {
            text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed file not readable: " + file.toAbsolutePath()
                    + " (set -D" + SEED_PROPERTY + "=<folder of the seed files>)", e);
        }
        StubServer server = StubServer.get();
        if (server != null) {
            text = text.replace("{base}", server.baseUrl());
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }
}
