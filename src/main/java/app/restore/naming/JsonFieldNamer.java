/*
 * Shared stateless Gson FieldNamingStrategy; Gson calls translateName for each field it maps and
 * uses SSIChannelResponse.translateFieldName's return as that field's JSON key.
 */
package app.restore.naming;

import com.google.gson.FieldNamingStrategy;
import com.weldano.initial.common.model.SSIChannelResponse;

import java.lang.reflect.Field;

public final class JsonFieldNamer implements FieldNamingStrategy {

    public static final JsonFieldNamer INSTANCE = new JsonFieldNamer();

    @Override
    public final String translateName(Field field) {
        return SSIChannelResponse.translateFieldName(field);
    }
}
