package pellevan.saypromo.core

import com.google.gson.JsonParser

/**
 * Decodes a bid response given as json.
 */
class BidResponseParser {

    /**
     * The json as one compact JSON object text; malformed json fails with JsonParseException and
     * any other JSON value with IllegalStateException.
     */
    fun parse(json: String): String = JsonParser.parseString(json).asJsonObject.toString()
}
