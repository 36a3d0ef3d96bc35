package com.qualania.algo.ui.main.discover.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the remote "discover" value: a JSON object of categories in display order, each
 * `"<title>": {"isTitleEnabled": Boolean, "routineItems": [routine, ...]}`. Every category maps to
 * the JSON text of its routine array, which RoutineItemsDeserializer parses.
 */
class DiscoverCategoriesDeserializer : JsonDeserializer<LinkedHashMap<DiscoverCategory, String>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LinkedHashMap<DiscoverCategory, String> {
        val categories = LinkedHashMap<DiscoverCategory, String>()
        json.asJsonObject.entrySet().forEach { (title, element) ->
            val category = element.asJsonObject
            val isTitleEnabled = category.get("isTitleEnabled")?.asBoolean ?: false
            categories[DiscoverCategory(title, isTitleEnabled)] = category.getAsJsonArray("routineItems").toString()
        }
        return categories
    }
}
