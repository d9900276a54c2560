package as.golfit.presentview;

/** Result of a request sent to the band. Each caller answers only the callbacks it uses. */
public interface PS_SynBleResult {
	default void SynBleSucess(String message) {}
	default void SynBleFail(String message) {}
	/** Progress of a transfer from the band: begin with the count, data per step, errors. */
	default void psSynBleResultBegin(int total) {}
	default void psSynBleResultData(int type, Object data) {}
	default void psSynBleResultError(String message) {}
	default void psSynBleResultError(int messageId) {}
}
