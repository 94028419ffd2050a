package yasser.hazzaa.androiddeveloper.elsyana;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that talk to the backend: runs the stand-in of stubs/ on a copy of its data
 * file, as the README's command does, around each test class.
 */
public abstract class WithBackendStub {
    private static Path data;
    private static Process process;

    @BeforeClass
    public static void startBackend() throws Exception {
        data = Files.createTempFile("requests", ".tsv");
        Files.copy(Path.of("stubs/requests.tsv"), data, StandardCopyOption.REPLACE_EXISTING);
        process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/BackendStub.java", data.toString())
                .redirectErrorStream(true).redirectOutput(new File("target/backend-stub.log")).start();
        for (int i = 0; i < 300; i++) {
            try (Socket probe = new Socket("localhost", 8765)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start");
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        process.destroy();
        process.waitFor();
    }

    /** The data file's line of the request with this code, or "" while it is not there. */
    static String row(String code) {
        try {
            return Files.readAllLines(data).stream().filter(line -> line.startsWith(code + "\t"))
                    .findFirst().orElse("");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the main looper, where Volley answers, until done holds or ten seconds pass. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
