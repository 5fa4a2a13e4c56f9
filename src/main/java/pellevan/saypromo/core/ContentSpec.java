package pellevan.saypromo.core;

/**
 * What an ad response says it shows: media, an overlay, or both (see the Spec subtypes).
 */
public interface ContentSpec {
}
