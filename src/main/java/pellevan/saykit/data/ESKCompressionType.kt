package pellevan.saykit.data

/**
 * Compression of one block in the V2 config answer. The 4-byte block ids are 1 for Brotli and
 * 2 for GZIP; any other id is unknown and create gives null.
 */
internal enum class ESKCompressionType(private val id: Int) {
    Brotli(1),
    GZIP(2),
    ;

    companion object {
        fun create(id: Int): ESKCompressionType? = values().firstOrNull { it.id == id }
    }
}
