package as.golfit.config;

public class Config {
	/** Tells the activity that the golf list asked for its data again (pull to refresh). */
	public static final String TAGDATA_INFO = "datainfo";
}
