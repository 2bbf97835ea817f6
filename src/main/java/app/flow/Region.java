package app.flow;

/**
 * A value that FirstPresentEmitter picks from; Regions.Absent marks one that is not there.
 */
public interface Region {
}
