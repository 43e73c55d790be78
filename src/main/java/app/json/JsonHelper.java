/*
 * Wraps one Gson instance whose boolean handling also accepts numbers and strings, and parses JSON
 * into a given class, returning null on failure.
 */
package app.json;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

public class JsonHelper {
	public Gson gson;

	public JsonHelper() {
		JsonDeserializer<Boolean> boolAdapter = (json, typeOfT, context) -> {
            if (!json.isJsonPrimitive()) {
                throw new JsonParseException("Wrong boolean value :" + json.toString());
            }

            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            } else if (primitive.isNumber()) {
                // Only the number 1 is true; 0, 2 or -1 give false.
                return (primitive.getAsInt() == 1);
            } else if (primitive.isString()) {
                // Only an exact "Y" is true; "y", "N" or "true" give false.
                return "Y".equals(primitive.getAsString());
            } else {
                throw new JsonParseException("Wrong boolean value :" + json.toString());
            }
        };
        
		gson = new GsonBuilder().registerTypeAdapter(boolean.class, boolAdapter).create();
	}

	public <T> T fromJson(String json, Class<T> type) {
		try {
			// Null input and any parse error both return null; errors are logged at debug level.
			return json == null ? null : gson.fromJson(json, type);
		} catch (Exception e) {
			Log.d("<<< tengoAG >>>", e.toString(), e);
			return null;
		}
	}

}
