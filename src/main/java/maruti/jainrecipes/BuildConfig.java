package maruti.jainrecipes;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
