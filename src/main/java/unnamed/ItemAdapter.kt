package unnamed

/** Items shown by a wheel picker (CommSelDialog's commonWheel). */
interface ItemAdapter<T> {
    fun getCount(): Int
    fun getItem(index: Int): T
}
