/*
 * Checks that JdbcDriverProxy, wrapped around the in-memory H2 driver and registered in its place,
 * is the driver DriverManager picks for H2 URLs. It must also pass connections, updates and
 * parameterised queries through.
 */
package pelnora.christo;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class JdbcDriverProxyTest {

	@Test
	public void connectsThroughRegisteredProxy() throws Exception {
		final String url = "jdbc:h2:mem:proxy";
		final Driver h2 = DriverManager.getDriver(url);
		final JdbcDriverProxy proxy = new JdbcDriverProxy(h2);
		// H2 is deregistered first, so the proxy is the only driver DriverManager can pick for the
		// URL.
		DriverManager.deregisterDriver(h2);
		DriverManager.registerDriver(proxy);
		try (Connection c = DriverManager.getConnection(url)) {
			assertSame(proxy, DriverManager.getDriver(url));
			assertFalse(proxy.acceptsURL("jdbc:none:x"));
			c.createStatement().execute("CREATE TABLE t(n INT, s VARCHAR(9))");
			try (PreparedStatement ps = c.prepareStatement("INSERT INTO t VALUES(?, ?)")) {
				ps.setInt(1, 7);
				ps.setString(2, "seven");
				assertEquals(1, ps.executeUpdate());
			}
			try (PreparedStatement ps = c.prepareStatement("SELECT s FROM t WHERE n = ?")) {
				ps.setInt(1, 7);
				final ResultSet rs = ps.executeQuery();
				assertTrue(rs.next());
				assertEquals("seven", rs.getString(1));
			}
		} finally {
			// Putting H2 back keeps later uses of DriverManager in the same run working.
			DriverManager.deregisterDriver(proxy);
			DriverManager.registerDriver(h2);
		}
	}

}
