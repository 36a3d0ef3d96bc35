/*
 * Gson deserializer for a bare JSON array of routine items; it hands the conversion to
 * newRoutineItems from RoutineItemsParser.
 */
package com.qualania.algo.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.qualania.algo.model.routine.RoutineItem;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Optional;

public class RoutineItemsDeserializer implements JsonDeserializer<List<RoutineItem>>, RoutineItemsParser {

    public RoutineItemsDeserializer() {}

    @Override
    public List<RoutineItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A Java null input yields null rather than an empty list. Any non-array element makes
        // getAsJsonArray throw IllegalStateException.
        JsonArray jsonArray = Optional.ofNullable(json)
                .map(JsonElement::getAsJsonArray)
                .orElse(null);
        return Optional.ofNullable(jsonArray)
                .map(this::newRoutineItems)
                .orElse(null);
    }
}
