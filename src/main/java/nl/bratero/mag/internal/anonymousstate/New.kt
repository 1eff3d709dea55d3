package nl.bratero.mag.internal.anonymousstate

internal interface New : AnonymousState {

    companion object {
        /**
         * Each New instance reports this constant as its name.
         */
        const val name: String = "New"
    }

    /**
     * When this function is called, the state will move to [Authorizing]
     */
    fun authorize()


}
