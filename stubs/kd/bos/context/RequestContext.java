// Stand-in for the host platform's sign-in (not rebuilt): the calling user, which the start takes from the
// request header "userId".
package kd.bos.context;

public class RequestContext {
	private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);
	private long currUserId;

	public static RequestContext get() {
		return CURRENT.get();
	}

	public long getCurrUserId() {
		return currUserId;
	}

	public void setCurrUserId(long currUserId) {
		this.currUserId = currUserId;
	}
}
