package as.golfit.presentview;

/** The view behind a presenter: data it hands over and its exit. */
public interface PresentViewCb {
	void View_Exit();

	Object GetParentData(String key);
}
