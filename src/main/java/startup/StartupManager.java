/*
 * Lazily creates one process-wide StartupManager on the first getInstance call, so
 * StartupInitializer.initialize and every caller of createTask reach the same initializer.
 */
package startup;

/**
 * Holds the app's one StartupInitializer.
 */
public class StartupManager {
    private static StartupManager instance;

    private final StartupInitializer initializer = new StartupInitializer();

    public static StartupManager getInstance() {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public StartupInitializer getInitializer() {
        return initializer;
    }
}
