/*
 * Empty marker interface; implementing it adds no methods.
 */
package core;

public interface Capability {
}
