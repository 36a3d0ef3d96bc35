/*
 * Gson deserializer that builds a Repository from either an object holding a "routineItems" array
 * and an optional "version", or a bare array in the older layout. The object path runs first. When
 * the element is not a JSON object, getAsJsonObject throws IllegalStateException and the catch
 * block reparses the element as an array. Item lists in both paths come from newRoutineItems of
 * RoutineItemsParser.
 */
package com.qualania.algo.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.qualania.algo.model.routine.RoutineItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class RepositoryDeserializer implements JsonDeserializer<Repository>,
        RoutineItemsParser {

    @Override
    public Repository deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {
        try {

            Repository repository = new Repository();
            JsonArray routineItemsArray = Optional.ofNullable(json)
                    .map(JsonElement::getAsJsonObject)
                    .map(o -> o.getAsJsonArray("routineItems"))
                    .orElse(null);
            // With no "routineItems" key, the repository gets an empty synchronized list and no
            // version.
            if (routineItemsArray == null) {
                repository.setRoutineItems(Collections.synchronizedList(new ArrayList<>()));
            } else {

                JsonElement versionElement = Optional.ofNullable(json)
                        .map(JsonElement::getAsJsonObject)
                        .map(o -> o.get("version"))
                        .orElse(null);
                // If items are present but there is no "version" key, the repository is returned
                // with its items and no version set.
                if (versionElement == null) {
                    repository.setRoutineItems(newRoutineItems(routineItemsArray));
                    return repository;
                }

                // Reject repositories written by a newer format than this version supports.
                int repositoryVersion = versionElement.isJsonNull() ? -1 :
                        versionElement.getAsInt();
                // A JSON null version is compared as -1. A value above Repository.VERSION aborts
                // the read, and the catch below does not take it because this exception is not an
                // IllegalStateException.
                if (repositoryVersion > Repository.VERSION) {
                    throw new RepositoryNotSupportedException();
                }
                // The null check repeats so that a JSON null stores a null version rather than -1.
                repository.setVersion(versionElement.isJsonNull() ? null : versionElement.getAsInt());

                repository.setRoutineItems(newRoutineItems(routineItemsArray));
            }
            return repository;
        } catch (IllegalStateException e) {
            // Cope with old JSON format where array of routines was represented directly.
            List<RoutineItem> routineItems = deserializeLegacyRoutineItems(json, this);
            // If the legacy element is null, the list here is null and goes to the Repository
            // constructor as is.
            return new Repository(routineItems);
        }
    }

    /**
     * Reads json as a bare array. A null element gives null, and a non-array element makes
     * getAsJsonArray throw IllegalStateException out of the catch block.
     */
    private static List<RoutineItem> deserializeLegacyRoutineItems(JsonElement json,
            RepositoryDeserializer deserializer) {
        JsonArray jsonArray = Optional.ofNullable(json)
                .map(JsonElement::getAsJsonArray)
                .orElse(null);
        return Optional.ofNullable(jsonArray)
                .map(deserializer::newRoutineItems)
                .orElse(null);
    }
}
