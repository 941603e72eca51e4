package cz.peldezo.likee.domain;

/**
 * Objekt/tabulka ze kterych osobuji statisticke data
 *
 */
public enum StatisticsObjectType {
    /**
     * Plain constants with no fields or methods. Callers switch on them directly.
     */
    MODULE,			
    URL,
    PATTERN;
}
