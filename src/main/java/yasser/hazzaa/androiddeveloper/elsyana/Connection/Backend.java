package yasser.hazzaa.androiddeveloper.elsyana.Connection;

/**
 * The web backend's address, the one setting that the request classes post under. It points at
 * this machine, where the stand-in in stubs/ listens on this port by default.
 */
public final class Backend {
    public static final String ADDRESS = "http://localhost:8765/";
}
