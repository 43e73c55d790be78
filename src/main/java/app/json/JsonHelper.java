package app.json;

import android.util.Log;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

import d.b.a.b.d.m.e_2;
import d.b.c.a0;
import d.b.c.c_2;
import d.b.c.j;
import d.b.c.k;
import d.b.c.n;
import d.b.c.s;
import d.b.c.t;
import d.b.c.v;
import d.b.c.x;
import d.b.c.z;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonHelper {
	public j gson;

	public JsonHelper() {
		Excluder excluder = Excluder.g;
		x longSerializationPolicy = x.DEFAULT;
		c_2 fieldNamingPolicy = c_2.IDENTITY;
		Map<Type, k<?>> instanceCreators = new HashMap<Type, k<?>>();

		List<a0> typeAdapterFactories = new ArrayList<a0>();
		List<a0> classFactories = new ArrayList<a0>();

		// v<? extends T>, n<? extends T>, k<? extends T>, z 중 1가지가 argument로 필요함
		n<Boolean> boolAdapter = (json, typeOfT, context) -> {
            if (!json.f()) {
                throw new s("Wrong boolean value :" + json.toString());
            }

            t primitive = json.c();
            if (primitive.a instanceof Boolean) {
                return primitive.g();
            } else if (primitive.a instanceof Number) {
                return (primitive.h() == 1);
            } else if (primitive.a instanceof String) {
                return "Y".equals(primitive.j());
            } else {
                throw new s("Wrong boolean value :" + json.toString());
            }
        };
        
		e_2.b(boolAdapter instanceof v || boolAdapter instanceof n
				|| boolAdapter instanceof k || boolAdapter instanceof z);

		if (boolAdapter instanceof k)
			instanceCreators.put(boolean.class, (k<Boolean>) boolAdapter);

		if (boolAdapter instanceof v || boolAdapter instanceof n) {
			// The token is built from primitive boolean.class.
			d.b.c.d0.a<Boolean> typeToken = new d.b.c.d0.a<>(boolean.class);
			// match the raw type only when the token's type is its raw class
			boolean matchRawType = typeToken.b == typeToken.a_4;
			typeAdapterFactories
					.add(new TreeTypeAdapter.SingleTypeFactory(boolAdapter, typeToken, matchRawType, null));
		}

		if (boolAdapter instanceof z)
			typeAdapterFactories.add(TypeAdapters.a(new d.b.c.d0.a<Boolean>(
					boolean.class), (z) boolAdapter));

		List<a0> factories = new ArrayList<a0>(
				typeAdapterFactories.size() + classFactories.size() + 3);
		factories.addAll(typeAdapterFactories);
		// Adapter factories are added in reverse registration order, and hierarchy factories, also
		// reversed, come after them.
		Collections.reverse(factories);

		List<a0> hierarchyFactories = new ArrayList<a0>(classFactories);
		Collections.reverse(hierarchyFactories);
		factories.addAll(hierarchyFactories);

		gson = new j(excluder, fieldNamingPolicy, instanceCreators, false,
				false, false, true, false, false, false, longSerializationPolicy,
				null, 2, 2, typeAdapterFactories, classFactories, factories);
	}

	/**
	 * Returns null for null input and on any parse failure, which is logged at debug level, so
	 * callers must treat null as failure.
	 */
	public <T> T fromJson(String json, Class<T> type) {
		try {
			return json == null ? null : gson.a(json, type);
		} catch (Exception e) {
			Log.d("<<< tengoAG >>>", e.toString(), e);
			return null;
		}
	}

}
