package recognisers

/**
 * Stand-in for the SDK native library's frame voting: keeps the last readings of a live recogniser
 * and tells how many of them equal the newest one.
 */
class FrameAccumulator<T> {
    private val readings = ArrayDeque<T>()

    /** Adds [reading], keeps at most [maxAccumulated] and returns how many kept readings equal it. */
    fun add(reading: T, maxAccumulated: Int): Int {
        readings.addLast(reading)
        while (readings.size > maxOf(1, maxAccumulated)) readings.removeFirst()
        return readings.count { it == reading }
    }

    fun clear() = readings.clear()
}
