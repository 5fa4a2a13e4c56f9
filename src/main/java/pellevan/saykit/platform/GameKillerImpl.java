/*
 * Ends the app's own process on kill, logging a warning first. The logger is fetched from the
 * wrapped dependencies on each call.
 */
package pellevan.saykit.platform;

public final class GameKillerImpl implements GameKiller, GameKiller.Dependencies {

    public final Dependencies dependencies;

    public GameKillerImpl(Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public final void kill() {
        this.dependencies.getLogger().logWarning("[GameKiller][kill]");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final Logger getLogger() {
        return this.dependencies.getLogger();
    }
}
