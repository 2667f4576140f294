/*
 * Gson deserializer for Score that turns a JSON object into a Score and turns any other element,
 * such as an array, string or number, into null.
 */
package com.veldanix.youth.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.veldanix.youth.model.entity.exercise.answer.Score;

import java.lang.reflect.Type;

public class GsonScoreAdapter implements JsonDeserializer<Score> {
    /**
     * A plain Gson without this adapter, so parsing goes by reflection and never comes back into
     * deserialize.
     */
    Gson gson;

    public GsonScoreAdapter() {
        super();
        this.gson = new Gson();
    }

    @Override
    public Score deserialize(JsonElement json, Type typeOfT,
                             JsonDeserializationContext context)
            throws JsonParseException {
        if (json.isJsonObject()) {
            return gson.fromJson(json, Score.class);
        }
        return null;
    }
}
