package ro.lordevo.bedwars.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import ro.lordevo.bedwars.Bedwars;

/**
 * Builds the SQL for one player-stats table and keeps a single JDBC connection that is reopened on
 * demand.
 */
public class MySQL {

    public String table;
    private Connection connection;
    String url, username, password;
    private String CREATE_TABLE;

    public String INSERT;

    public String UPDATE;

    /**
     * Sql script for selecting a single player
     */
    public String SELECT;

    /**
     * Sql script for selection
     */
    public String SELECTALL;

    /**
     * Sql Sript for deleting entries
     */
    public String DELETE_PLAYER;

    /**
     * MySQL Constructor
     *
     * @param plugin The plug-in
     * @param table Table in database
     * @param host Hostname
     * @param port Port for MySQL
     * @param DB   Database name
     * @param user Username for SQL account
     * @param pass Password for SQL account
     */
    public MySQL(Bedwars plugin, String table, String host, String port, String DB, String user, String pass) {
        url = "jdbc:mysql://" + host + ":" + port + "/" + DB;
        username = user;
        password = pass;

        this.table = table;
        // The table name is pasted into every statement and must be a valid identifier; only row
        // values go through ? parameters.
        CREATE_TABLE = "create table if not exists " + table + " (id INT AUTO_INCREMENT PRIMARY KEY, Player VARCHAR(255), Kits VARCHAR(255), Kills INT(255), Deaths INT(255), Wins INT(255), Coins INT(255), FinalKills INT(255), BedDestroyed INT(255), Experience INT(255), Level INT(255), Favorite VARCHAR(255))";
        INSERT = "insert into " + table + " (Player, Kits, Kills, Deaths, Wins, Coins, BedDestroyed, FinalKills, Experience, Level, Favorite) values(?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?)";
        // Player is the eleventh parameter here, after the ten data columns, whereas INSERT takes
        // it first.
        UPDATE = "update " + table + " set Kits=?,Kills=?,Deaths=?,Wins=?,Coins=?,BedDestroyed=?,FinalKills=?,Experience=?,Level=?,Favorite=? where Player=?";
        SELECT = "select * from " + table + " where Player=?";
        SELECTALL = "select * from " + table;
        DELETE_PLAYER = "delete from " + table + " where Player=?";
    }

    /**
     * Needs a prior connect; with no connection this throws.
     */
    public void close() {
        try {
            connection.close();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void connect() {
        try {
            connection = DriverManager.getConnection(url, username, password);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public synchronized Connection getConnection() {
        try {
            // Reconnects when no connection was ever opened or when the validity check fails
            // within 5 seconds.
            if (connection == null || !connection.isValid(5)) {
                connect();
            }
            return connection;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void setupTable() throws SQLException {
        try {
            // Can run on every start, since "if not exists" leaves an existing table untouched.
            Statement statement = getConnection().createStatement();
            statement.executeUpdate(CREATE_TABLE);
            statement.close();
        }catch (Throwable e){
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Callers write "throw sneakyThrow(e)" only to satisfy the compiler; this method never
        // returns.
        throw (T) thrown;
    }
}
