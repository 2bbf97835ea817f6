package t3;

/**
 * Marker type of app.net.EmptyMarker.
 */
public interface d_2 {
}
