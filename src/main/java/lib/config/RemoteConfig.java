package lib.config;

/**
 * Address of the remote ad/config file that the base app's in-house SDK reads; the Application
 * and the first-run privacy screen set it for users without a premium flag.
 */
public class RemoteConfig {

    /**
     * Static and never initialised here, so it stays null until one of those screens assigns it.
     */
    public static String configUrl;
}
