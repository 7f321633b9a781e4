/*
 * Captures the generic type List<Entity> so Gson can deserialize lists of entities.
 */
package com.calletro.achievement.commons;

import com.calletro.siren.components.Entity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class EntityListTypeToken extends TypeToken<List<Entity>> {
}
