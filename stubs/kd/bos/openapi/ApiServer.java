// Stand-in for the host platform's start (kd.bos is not rebuilt): loads the data file and serves each @ApiController
// class at /{ApiController}/{ApiMapping}/{method mapping}. Arguments: the data file and the port.
package kd.bos.openapi;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.bos.context.RequestContext;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiGetMapping;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.servicehelper.DataStore;

public class ApiServer {
	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static void main(String[] args) throws Exception {
		start(Paths.get(args[0]), Integer.parseInt(args[1]));
	}

	public static HttpServer start(Path dataFile, int port) throws Exception {
		DataStore.load(dataFile);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		Path classes = Paths.get(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (Stream<Path> files = Files.walk(classes.resolve("kd/scm"))) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList())) {
				String name = classes.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
				Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
				if (type.isAnnotationPresent(ApiController.class)) {
					serve(server, type);
				}
			}
		}
		server.start();
		return server;
	}

	private static void serve(HttpServer server, Class<?> type) throws Exception {
		String base = "/" + type.getAnnotation(ApiController.class).value() + "/"
				+ type.getAnnotation(ApiMapping.class).value() + "/";
		Object controller = type.getDeclaredConstructor().newInstance();
		for (Method method : type.getMethods()) {
			ApiGetMapping get = method.getAnnotation(ApiGetMapping.class);
			ApiPostMapping post = method.getAnnotation(ApiPostMapping.class);
			if (get != null || post != null) {
				server.createContext(base + (get != null ? get.value() : post.value()),
						exchange -> answer(exchange, controller, method, post != null));
			}
		}
	}

	/** GET parameters bind by name, a POST body binds to the model; a missing required one fails with 400. */
	private static void answer(HttpExchange exchange, Object controller, Method method, boolean post)
			throws IOException {
		String user = exchange.getRequestHeaders().getFirst("userId");
		// The calling user comes from a plain "userId" header rather than a sign-in, and a missing
		// header sets user 0 for this thread.
		RequestContext.get().setCurrUserId(user == null ? 0L : Long.parseLong(user));
		Map<String, String> query = new HashMap<>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		byte[] body = exchange.getRequestBody().readAllBytes();
		Object result;
		try {
			Parameter[] parameters = method.getParameters();
			Object[] values = new Object[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				Parameter parameter = parameters[i];
				// GET values bind by parameter name and can only be a Long or a comma-separated
				// list of Longs; other text fails with 400. A POST gives the same whole body to
				// every parameter.
				String text = post ? new String(body, StandardCharsets.UTF_8) : query.get(parameter.getName());
				if (text == null || text.isBlank()) {
					if (parameter.getAnnotation(ApiParam.class).required()) {
						throw new IllegalArgumentException("required parameter missing: " + parameter.getName());
					}
				} else if (post) {
					values[i] = MAPPER.readValue(text, parameter.getType());
				} else if (parameter.getType() == List.class) {
					values[i] = Arrays.stream(text.split(",")).map(Long::valueOf).collect(Collectors.toList());
				} else {
					values[i] = Long.valueOf(text);
				}
			}
			result = method.invoke(controller, values);
		} catch (InvocationTargetException e) {
			result = CustomApiResult.fail("500", String.valueOf(e.getCause()));
		} catch (Exception e) {
			result = CustomApiResult.fail("400", e.getMessage());
		}
		byte[] answer = MAPPER.writeValueAsBytes(result);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		// The HTTP status is always 200; a failure shows only as errorCode "400" or "500" in the
		// JSON.
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
