package as.golfit.presentview;

import com.blelibrary.data.DailyInfo;

/** Presenter callbacks to a screen. Each screen answers only its own. */
public interface PresentCbToView {
	default void UpdateView(int index, String text) {}
	default void Cb_View(String type, int arg1, int arg2, int arg3, Object obj) {}
	default void ProgressCb(int id, int position) {}
	default boolean Cb_FinishUpdate(int id, Object object) { return false; }
	default void Cb_GetTodaInfotoView(DailyInfo info) {}
	default void Cb_GolfListSyncFinish(int id, Object object) {}
	default void Cb_RemindSync(int id, Object object) {}
}
