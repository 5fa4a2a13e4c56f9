package pellevan.saypromo.core;

/**
 * The content of a load: a ContentSpec with its files wrapped in LocalFile.
 */
public interface Content {
}
