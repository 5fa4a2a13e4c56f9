package pellevan.saypromo.core;

/**
 * What AdLoader reads its ResourceConverter from.
 */
public interface AdLoaderDependencies {
    ResourceConverter getResourceConverter();
}
