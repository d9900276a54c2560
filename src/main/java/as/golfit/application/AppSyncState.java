package as.golfit.application;

/** Whether the alert list must be read again from the band (true until a first list came, and after each change). */
public class AppSyncState {
	private static final AppSyncState instance = new AppSyncState();
	private boolean needSync = true;

	public static AppSyncState getInstance() {
		return instance;
	}

	public void setNeedSync(boolean needSync) {
		this.needSync = needSync;
	}

	public boolean isSyncEnabled() {
		return needSync;
	}
}
