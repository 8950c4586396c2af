// Stand-in for the host platform's database and metadata (kd.bos is not rebuilt): entity name to rows, in memory,
// loaded from a JSON data file; entity types from src/main/resources/metadata.json.
package kd.bos.servicehelper;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.orm.query.QFilter;

public class DataStore {
	private static final ObjectMapper MAPPER = new ObjectMapper();
	private static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();
	private static JsonNode metadata;

	/**
	 * Rows live only in memory, and each load clears them, so writes are lost on restart or
	 * reload.
	 */
	public static synchronized void load(Path dataFile) throws IOException {
		metadata = MAPPER.readTree(DataStore.class.getResource("/metadata.json"));
		TABLES.clear();
		MAPPER.readValue(dataFile.toFile(), new TypeReference<Map<String, List<Map<String, Object>>>>() {
		}).forEach((entity, rows) -> rows.forEach(row -> {
			DynamicObject obj = new DynamicObject(type(entity));
			row.forEach(obj::set);
			rows(entity).add(obj);
		}));
	}

	public static JsonNode metadata(String entity) {
		return metadata.path(entity);
	}

	/**
	 * Each call builds a new type. Its only collections are those under "entries" and
	 * "mulbasedata", and an entity missing from the metadata gives an empty type.
	 */
	public static MainEntityType type(String entity) {
		Map<String, DynamicObjectType> collections = new HashMap<>();
		Map<String, Object> properties = new HashMap<>();
		metadata(entity).path("entries").fieldNames()
				.forEachRemaining(name -> collections.put(name, new DynamicObjectType(name, new HashMap<>())));
		metadata(entity).path("mulbasedata").fieldNames().forEachRemaining(name -> {
			collections.put(name, new DynamicObjectType(name, new HashMap<>()));
			properties.put(name, new MulBasedataProp(collections.get(name)));
		});
		return new MainEntityType(entity, collections, properties);
	}

	public static synchronized List<DynamicObject> rows(String entity) {
		return TABLES.computeIfAbsent(entity, name -> new ArrayList<>());
	}

	public static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
		return rows(entity).stream().filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
				.collect(Collectors.toList());
	}
}
