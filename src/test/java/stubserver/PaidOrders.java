package stubserver;

import java.util.Map;

/**
 * Test code only: nothing in the app or the server pays an order (the billing stand-ins answer unpaid). A test that
 * needs a VIP records an order of the package for the account of the token and marks it paid, which gives the
 * account its VIP the way a paid order does.
 */
public final class PaidOrders {
    private PaidOrders() {
    }

    public static String markPaid(StubServer server, String token, String packageId) {
        synchronized (server) {
            StubServer.User u = server.user(token);
            Map<String, Object> o = server.order(u, packageId, "1", "test");
            if (o == null) {
                throw new IllegalArgumentException("no account or package");
            }
            o.put("paid", true);
            server.grant(u, o);
            return (String) o.get("order_id");
        }
    }
}
