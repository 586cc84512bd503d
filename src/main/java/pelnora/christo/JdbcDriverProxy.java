/*
 * Implements the JDBC Driver interface by forwarding each call to the wrapped driver d, except
 * getParentLogger, which returns null without asking d. Every connection and URL check therefore
 * behaves exactly as the wrapped driver does.
 */
package pelnora.christo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/** Wraps a JDBC driver and delegates the calls to it.
 */
class JdbcDriverProxy implements Driver {
    /**
     * The wrapped driver; every forwarding method uses it, so it must not be null.
     */
    private final Driver d;

    public JdbcDriverProxy(final Driver d) {
        this.d = d;
    }

    @Override
    public boolean acceptsURL(final String u) throws SQLException {
        return d.acceptsURL(u);
    }

    @Override
    public Connection connect(final String u, final Properties p) throws SQLException {
        return d.connect(u, p);
    }

    @Override
    public int getMajorVersion() {
        return d.getMajorVersion();
    }

    @Override
    public int getMinorVersion() {
        return d.getMinorVersion();
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(final String u, final Properties p) throws SQLException {
        return d.getPropertyInfo(u, p);
    }

    @Override
    public boolean jdbcCompliant() {
        return d.jdbcCompliant();
    }

    @Override
    public Logger getParentLogger() {
        // Unlike the other methods, this does not consult d.
        return null;
    }

}
