package as.golfit.presentview;

/** Result of a read from SQLite. */
public interface PS_GetFromSqlResult {
	default void getSucess(Object data) {}
	default void getFail(String message) {}
}
