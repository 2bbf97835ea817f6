package view.state;

/**
 * The saved state that stands for "no super state": AbsSavedState.ABSENT_STATE.
 */
public final class AbsentState extends AbsSavedState {
}
