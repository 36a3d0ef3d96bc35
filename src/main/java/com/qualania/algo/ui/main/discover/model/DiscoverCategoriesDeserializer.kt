package com.qualania.algo.ui.main.discover.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads the remote "discover" value: a JSON array of categories, each
 * `{"title": String?, "isTitleEnabled": Boolean, "routineItems": [routine, ...]}`. Every category
 * maps to the JSON text of its routine array, which RoutineItemsDeserializer parses. The map keeps
 * the array order.
 */
class DiscoverCategoriesDeserializer : JsonDeserializer<LinkedHashMap<DiscoverCategory, String>> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LinkedHashMap<DiscoverCategory, String> {
        val categories = LinkedHashMap<DiscoverCategory, String>()
        json.asJsonArray.forEach { element ->
            val category = element.asJsonObject
            val title = category.get("title")?.takeUnless { it.isJsonNull }?.asString
            val isTitleEnabled = category.get("isTitleEnabled")?.asBoolean ?: false
            categories[DiscoverCategory(title, isTitleEnabled)] = category.getAsJsonArray("routineItems").toString()
        }
        return categories
    }
}
