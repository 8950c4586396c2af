/*
 * End-to-end tests that start the stub API server once on a free port and call the tnd_bidenroll
 * and tnd_apply endpoints over HTTP, passing a user id header. DataStore is reloaded from the data
 * file before every test, so rows one test changes never reach the next. The tests cover supplier
 * lists, enrollment info, status letters, an enroll and unenroll round trip, and permission and
 * input errors. A direct check of the status rule calls TndApplyUtils without the server.
 */
package kd.scm.tnd.webapi.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.ApiServer;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DataStore;
import kd.scm.tnd.common.util.TndApplyUtils;
import kd.scm.tnd.webapi.util.TndBidEnrollUtil;

/** The five APIs through the start, on stubs/data.json. */
class TndWebApiTest {
	/**
	 * The path is relative, so the tests must run with the project root as the working directory.
	 */
	private static final Path DATA = Paths.get("stubs/data.json");
	/**
	 * The exact permission-denied text, compared literally by several tests.
	 */
	private static final String PERMISSION = "无“报名单”的“报名”权限，请联系管理员。";
	private static String base;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 lets the system pick a free port, and the bound port is read back to build the
		// base URL.
		base = "http://127.0.0.1:" + ApiServer.start(DATA, 0).getAddress().getPort() + "/tnd/";
	}

	@BeforeEach
	void reload() throws Exception {
		// The server and the tests share DataStore, so this reload undoes enrollments and edited
		// parameter or grant rows left by an earlier test.
		DataStore.load(DATA);
	}

	private static JsonNode call(long user, String path, String body) throws Exception {
		// The server copies this header into RequestContext as the current user.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("userId", "" + user);
		// Without a body the builder stays on its default GET, which is how the query-string
		// endpoints are called.
		if (body != null) {
			request.POST(HttpRequest.BodyPublishers.ofString(body));
		}
		String answer = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
		// Failures are JSON too, carrying errorCode and message in place of data.
		return new ObjectMapper().readTree(answer);
	}

	private static String enroll(long user, long projectId, long supId) throws Exception {
		// Posts a fixed enrollment for packages 11 and 12 with a contact and a phone. It returns
		// the raw JSON text so callers can search it for a message.
		return call(user, "tnd_bidenroll/enrollConfirm", "{\"projectId\":" + projectId + ",\"supId\":" + supId
				+ ",\"linkman\":\"李红\",\"phone\":\"139\",\"enrolledPackageSet\":[11,12]}").toString();
	}

	@Test
	void getSuppliersListsTheUsersSuppliersWithContacts() throws Exception {
		JsonNode data = call(1, "tnd_bidenroll/getSuppliers", null).get("data");
		// User 1 reaches two suppliers. User 3 reaches none and gets the no-supplier message.
		assertEquals(2, data.size());
		assertEquals(102, data.get(1).get("supId").asLong());
		assertEquals("李红", data.get(1).get("linkman").asText());
		assertEquals("91310000MA1K000102", data.get(1).get("societycreditcode").asText());
		assertEquals("无可用的供应商，请联系管理员", call(3, "tnd_bidenroll/getSuppliers", null).get("message").asText());
	}

	@Test
	void suppliertypeOtherThanSupplierReadsRegisteredContacts() throws Exception {
		// Pointing the first app parameter at srm_supplierreg makes contacts come from
		// registrations. The second supplier has no registration contact, so its linkman is null.
		DataStore.rows("bos_appparam").get(0).set("value", "srm_supplierreg");
		JsonNode data = call(1, "tnd_bidenroll/getSuppliers", null).get("data");
		assertEquals("王明（注册）", data.get(0).get("linkman").asText());
		assertTrue(data.get(1).get("linkman").isNull());
		assertEquals("13900000101", call(1, "tnd_apply/getEntrollInfo?billId=1", null).get("data").get("phone").asText());
	}

	@Test
	void getEntrollInfoAnswersContactStatusAndPackages() throws Exception {
		JsonNode data = call(1, "tnd_apply/getEntrollInfo?billId=4", null).get("data");
		assertEquals(101, data.get("supId").asLong());
		assertEquals("已报名", data.get("remark").asText());
		assertEquals("B", data.get("enrollstatus").asText());
		assertEquals("[41]", data.get("enrolledPackageSet").toString());
		// Bill 1 has no enrollment, so its package set is empty. Bill 9 is absent from the data
		// and fails with 400.
		assertEquals("[]", call(1, "tnd_apply/getEntrollInfo?billId=1", null).at("/data/enrolledPackageSet").toString());
		assertEquals("400", call(1, "tnd_apply/getEntrollInfo?billId=9", null).get("errorCode").asText());
	}

	@Test
	void getEntrollStatusAnswersEachKnownBill() throws Exception {
		// An unknown bill is dropped from a mixed list, but a list holding only unknown bills
		// fails with 400.
		JsonNode data = call(1, "tnd_apply/getEntrollStatus?billIdList=1,2,3,4,9", null).get("data");
		assertEquals("[{\"billId\":1,\"enrollstatus\":\"A\"},{\"billId\":2,\"enrollstatus\":\"C\"},"
				+ "{\"billId\":3,\"enrollstatus\":\"D\"},{\"billId\":4,\"enrollstatus\":\"B\"}]", data.toString());
		assertEquals("400", call(1, "tnd_apply/getEntrollStatus?billIdList=9", null).get("errorCode").asText());
	}

	@Test
	void enrollStatusRule() {
		// The bill id is set by hand: the two sets decide B, D or A, and the dates decide C.
		DynamicObject bill = BusinessDataServiceHelper.newDynamicObject("tnd_apply");
		bill.set("id", 7L);
		Set<Long> seven = Collections.singleton(7L);
		Set<Long> none = Collections.emptySet();
		Timestamp past = Timestamp.valueOf("2020-01-01 00:00:00");
		Timestamp future = Timestamp.valueOf("2099-01-01 00:00:00");
		// Enrolled wins even with both dates past.
		assertEquals("B", TndApplyUtils.getEnrollStatus(bill, seven, seven, past, past));
		assertEquals("C", TndApplyUtils.getEnrollStatus(bill, none, seven, past, future));
		// A null reply date does not prevent C when the stop date is past.
		assertEquals("C", TndApplyUtils.getEnrollStatus(bill, none, seven, null, past));
		assertEquals("D", TndApplyUtils.getEnrollStatus(bill, none, seven, future, null));
		assertEquals("A", TndApplyUtils.getEnrollStatus(bill, none, none, null, null));
	}

	@Test
	void enrollConfirmThenUnEnroll() throws Exception {
		// Enrolling supplier 102 into bill 1 and then reading the bill back shows the posted
		// phone, status B and both packages.
		assertTrue(enroll(1, 1, 102).contains("报名成功。"));
		JsonNode data = call(1, "tnd_apply/getEntrollInfo?billId=1", null).get("data");
		assertEquals(102, data.get("supId").asLong());
		assertEquals("139", data.get("phone").asText());
		assertEquals("B", data.get("enrollstatus").asText());
		assertEquals(2, data.get("enrolledPackageSet").size());

		// Unenrolling resets the status to A for both the new enrollment and bill 4's existing
		// one, and leaves no src_biddoctplf7 row behind.
		assertEquals("已撤回报名资料，可以重新报名了。", call(1, "tnd_apply/unEnroll?billId=1", null).get("data").asText());
		assertEquals("A", call(1, "tnd_apply/getEntrollStatus?billIdList=1", null).at("/data/0/enrollstatus").asText());
		call(1, "tnd_apply/unEnroll?billId=4", null);
		assertEquals("A", call(1, "tnd_apply/getEntrollStatus?billIdList=4", null).at("/data/0/enrollstatus").asText());
		assertTrue(DataStore.rows("src_biddoctplf7").isEmpty());
	}

	@Test
	void enrollAndUnEnrollErrors() throws Exception {
		assertEquals(PERMISSION, call(2, "tnd_apply/getEntrollInfo?billId=1", null).get("message").asText());
		assertEquals(PERMISSION, call(2, "tnd_apply/unEnroll?billId=1", null).get("message").asText());
		// Moving the first grant to user 3 lets that user pass the permission check, so the
		// supplier check is what fails next.
		DataStore.rows("perm_grant").get(0).set("user", 3L);
		assertEquals("无可用的供应商，请联系管理员", call(3, "tnd_apply/getEntrollInfo?billId=1", null).get("message").asText());
		// Permission is checked before the supplier, so user 2 sees the permission message even
		// for a supplier it doesn't own.
		assertTrue(enroll(2, 1, 201).contains(PERMISSION));
		assertTrue(enroll(1, 1, 201).contains("无可用的供应商，请联系管理员"));
		// A bill id of 0 and the unknown bill 9 each give their own message, for enroll and for
		// unenroll alike.
		assertTrue(enroll(1, 0, 101).contains("传入单据id为0。"));
		assertTrue(enroll(1, 9, 101).contains("单据未找到。"));
		assertEquals("传入单据id为0。", call(1, "tnd_apply/unEnroll?billId=0", null).get("message").asText());
		assertEquals("单据未找到。", call(1, "tnd_apply/unEnroll?billId=9", null).get("message").asText());

		StringBuilder msgBuilder = new StringBuilder();
		// Called directly, the operation helper appends its failure text to the builder instead of
		// throwing.
		TndBidEnrollUtil.invokeOp(9L, "tnd_apply", "unenroll", msgBuilder);
		assertEquals("tnd_apply 9 not found, unenroll failed", msgBuilder.toString());
	}
}
