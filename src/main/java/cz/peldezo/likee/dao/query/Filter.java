/*
 * Empty interface with no methods, so it serves only as a shared type.
 */
package cz.peldezo.likee.dao.query;

public interface Filter {
}
