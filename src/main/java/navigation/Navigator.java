package navigation;

/**
 * Moves between the screens of the app.
 */
public interface Navigator {
}
