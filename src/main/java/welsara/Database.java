package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

/**
 * The punishment database: a HikariCP pool over the storage that the settings name, an embedded H2 file in the data
 * folder when they name none. Jobs get a {@link Connection2}; lambdas submitted here run on the host's executor.
 */
final class Database extends BaseHandler {
    /** The running database. */
    static volatile Database current;
    private transient HikariDataSource dataSource;
    private transient ServerSession session;
    private transient PluginConfig config;
    /** Held by each submitted job while it runs; stop takes it whole, so no job runs against a stopped pool. */
    private final transient ReentrantReadWriteLock jobs = new ReentrantReadWriteLock();
    /** The connection of the submitted job that runs on this thread. */
    final transient ThreadLocal<Connection2> jobConnection = new ThreadLocal<>();

    public Database(ModuleHost host) {
        super(host);
    }

    /** Opens the pool with the current settings and creates the tables that are missing. */
    @Override
    public void start() {
        ErrorReporter reporter = (ErrorReporter) this.context.getModule(ErrorReporter.class);
        reporter.start();
        PluginConfig config = reporter.getConfig();
        Table.setPrefix(config.getTablePrefix());
        HikariConfig poolConfig = new HikariConfig();
        if (config.getStorageType().isEmpty()) {
            poolConfig.setDriverClassName(org.h2.Driver.class.getName());
            String file = config.getDbName().isEmpty() ? "database" : config.getDbName();
            poolConfig.setJdbcUrl("jdbc:h2:file:" + new File(this.context.getDataFolder(), file).getAbsolutePath());
        } else {
            poolConfig.setJdbcUrl("jdbc:" + config.getStorageType() + "://" + config.getDbHost() + "/" + config.getDbName());
            poolConfig.setUsername(config.getDbUser());
            poolConfig.setPassword(config.getDbPassword());
        }
        poolConfig.setMinimumIdle(config.getPoolMinSize());
        poolConfig.setMaximumPoolSize(config.getPoolMaxSize());
        poolConfig.setConnectionTimeout(config.getConnectTimeout());
        poolConfig.setIdleTimeout(config.getIdleTimeout());
        this.dataSource = new HikariDataSource(poolConfig);
        this.session = new ServerSession(new PoolStats(this.dataSource.getHikariPoolMXBean()));
        this.config = config;
        createTables();
        current = this;
    }

    private void createTables() {
        try (InputStream in = Database.class.getClassLoader().getResourceAsStream("schema.sql");
             Connection connection = this.dataSource.getConnection();
             Statement statement = connection.createStatement()) {
            for (String sql : Table.fill(new String(in.readAllBytes(), StandardCharsets.UTF_8)).split(";")) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the pool, once the jobs that run have ended; the jobs that start later don't run. */
    public void stop() {
        this.jobs.writeLock().lock();
        try {
            if (current == this) {
                current = null;
            }
            HikariDataSource dataSource = this.dataSource;
            this.dataSource = null;
            this.session = null;
            if (dataSource != null) {
                dataSource.close();
            }
        } finally {
            this.jobs.writeLock().unlock();
        }
    }

    @Override
    public void disable() {
        stop();
    }

    public Connection2 openConnection() {
        try {
            return new Connection2(this, this.dataSource.getConnection());
        } catch (SQLException e) {
            throw rethrow(e);
        }
    }

    /**
     * Runs the lambda with an open connection on the host's executor. The reply it ends with, or its failure, reaches
     * the sender whose command submitted it.
     */
    public void submit(Initializable job) {
        CommandSender2 sender = BaseCommand.currentSender();
        this.context.runAsync(() -> {
            BaseCommand.setCurrentSender(sender);
            this.jobs.readLock().lock();
            try {
                if (this.dataSource == null) {
                    return;
                }
                Connection2 connection = openConnection();
                this.jobConnection.set(connection);
                try {
                    job.invoke(connection);
                } finally {
                    this.jobConnection.remove();
                    connection.close();
                }
            } catch (ReplyException reply) {
                if (sender != null) {
                    BaseCommand.send(sender, String.valueOf(reply.getValue()));
                }
            } catch (Throwable t) {
                reportError(t);
                if (sender != null) {
                    BaseCommand.send(sender, Messages.COMMAND_FAILED);
                }
            } finally {
                this.jobs.readLock().unlock();
                BaseCommand.setCurrentSender(null);
            }
        });
    }

    /** Runs the statement; its result set, or null when it gives none. */
    public ResultSet executeQuery(PreparedStatement statement) {
        try {
            return statement.execute() ? statement.getResultSet() : null;
        } catch (SQLException e) {
            throw rethrow(e);
        }
    }

    /** Hands a failure to the error module. */
    public void reportError(Throwable t) {
        ((ErrorReporter) this.context.getModule(ErrorReporter.class)).report(t);
    }

    /** Whether the database runs with the storage that the settings name: sync goes through it. */
    public boolean isSyncEnabled(String storageType) {
        PluginConfig config = this.config;
        return this.dataSource != null && config != null && config.getStorageType().equals(storageType);
    }

    /** Whether servers sync over this database: it runs with the named storage and the settings switch sync on. */
    public boolean isSyncEnabled() {
        PluginConfig config = this.config;
        return config != null && isSyncEnabled(config.getStorageType()) && config.isSyncEnabled();
    }

    public ServerSession getSession() {
        return this.session;
    }

    /** This server as sync events name it: its id and its name. */
    public ServerIdentity getServerIdentity() {
        PluginConfig config = this.config;
        return config == null ? null : new ServerIdentity(config.getServerUuid(), config.getServerName());
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /** Shows a server name in the status: in quotes, so that a blank one can be seen. */
    static final NameFormatter NAME_FORMATTER = new NameFormatter();

    static final class NameFormatter {
        String format(String name) {
            return '"' + name + '"';
        }
    }

    /** Tests a connection of the pool with a query; the result holds the error it met, if any. */
    public QueryResult test() {
        try (Connection connection = this.dataSource.getConnection();
             Statement statement = connection.createStatement()) {
            statement.executeQuery("SELECT 1").close();
            return new QueryResult(null);
        } catch (Exception e) {
            return new QueryResult(e);
        }
    }
}
