package eu.jalvirix.hiengage.beretta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.BackendStub;
import stub.host.ActivityHost;

/**
 * The start command (see README): starts the backend stand-in, points the app at it, launches the
 * manifest's launcher activity under Robolectric, lets it settle, prints what the screen shows
 * and saves target/screen.png. Not a test: surefire runs it only when named with -Dtest=AppStart.
 * -Dseed=FILE hands the backend a seed file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        String seed = System.getProperty("seed");
        BackendStub backend = BackendStub.start(0, seed == null || seed.isEmpty() ? null
                : new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        System.setProperty("beretta.base_url", backend.baseUrl());
        System.setProperty("beretta.version_check_url", backend.baseUrl() + "version.json");
        System.out.println("backend stand-in: " + backend.baseUrl());
        ActivityHost host = new ActivityHost();
        host.launch();
        System.out.print(host.describe());
        File png = new File("target/screen.png");
        try {
            host.screenshot(png);
            System.out.println("screen saved: " + png.getPath());
        } catch (Throwable e) {
            System.out.println("no screenshot: " + e);
        }
        backend.stop();
    }
}
