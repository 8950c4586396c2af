// Stand-in for the host platform's query filter (kd.bos is not rebuilt): "=" and "in" conditions joined by and,
// tested on a row in memory. A reference compares by its id, whether it holds the row or the id.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
	private final List<Object[]> conditions = new ArrayList<>();

	public QFilter(String property, String cp, Object value) {
		and(property, cp, value);
	}

	public QFilter and(String property, String cp, Object value) {
		conditions.add(new Object[] { property, cp, value });
		return this;
	}

	public QFilter[] toArray() {
		return new QFilter[] { this };
	}

	public boolean test(DynamicObject row) {
		for (Object[] condition : conditions) {
			String actual = key(row.get((String) condition[0]));
			// Any operator other than "in" is tested as equality in this stub, whereas the
			// platform's QFilter also handles comparisons such as ">" and "like".
			Collection<?> expected = "in".equals(condition[1]) ? (Collection<?>) condition[2]
					: Collections.singleton(condition[2]);
			if (expected.stream().noneMatch(value -> key(value).equals(actual))) {
				return false;
			}
		}
		return true;
	}

	private static String key(Object value) {
		if (value instanceof DynamicObject) {
			value = ((DynamicObject) value).get("id");
		}
		return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
	}
}
