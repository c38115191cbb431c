/*
 * Marker interface with no members; Configuration implements it.
 */
package de.eq3.max.al.core;

public interface IConfiguration {

}
