/*
 * Empty abstract base class; subclasses inherit no state or behaviour.
 */
package core;

public abstract class BaseComponent {
}
