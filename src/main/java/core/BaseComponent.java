package core;

/**
 * Base of the card views in app.ui2.
 */
public abstract class BaseComponent {
}
