/*
 * Each listener carries its own threshold. SignificantMoveCatcher reads it on every reading, so a
 * new value applies from the next reading.
 */
package io.gallero.sdk.camera.autosnapping;

/**
 * Told by {@link SignificantMoveCatcher} when the device moves by more than the listener's threshold.
 */
public interface SignificantMoveListener {
    /**
     * @return the least change of acceleration, in m/s², that counts as a significant move
     */
    float getMoveThreshold();

    void setMoveThreshold(float moveThreshold);

    void onSignificantMove();
}
